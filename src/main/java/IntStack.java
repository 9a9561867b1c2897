 /**
  * An int stack without pop that grows by one slot per push. peek returns the last pushed value,
  * or -1 when empty, and toArray returns the internal array itself.
  */
 final class IntStack {

    int[] elements = new int[1];
    int count;


    public IntStack() {}


    public final void push(int element) {
        count++;
        if (count == 1) { elements[0] = element; }
        else {
            // Each push after the first copies every element into an array one slot longer.
            int[] newElements = new int[elements.length + 1];
            int j;
            for (j = 0; j < elements.length; j++) {
                newElements[j] = elements[j];
            }
            newElements[j] = element;
            elements = newElements;
        }
    }


    public final int peek() {
        if (count > 0) { return(elements[elements.length - 1]); }
        return(-1);
    }


    public final int[] toArray() { return(elements); }


    public final boolean isEmpty() { return(count > 0 ? false : true); }


    public final int getCount() { return(count); }


}
