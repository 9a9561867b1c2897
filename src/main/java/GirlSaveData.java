/*
 * Persists a five-entry name and score table plus level and an enabled flag, along with the shared
 * girlIndexes list and its progress flags, in one RMS record store. Record 1 holds level, enabled
 * and five UTF name and int score pairs. Record 2 holds currentGirlIndex, conversationActive and
 * gameFinished, then one int per girlIndexes entry. save and load each open the store, handle
 * record 1, call saveGirlIndexes or loadGirlIndexes on the still-open store, and close it in
 * finally. findSlot and insertEntry keep the table ordered from highest to lowest score.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class GirlSaveData {
	// Geöffneter RMS-Speicher
    private RecordStore rms;
	// Namensschlüssel für den RMS-Speicher
    private String storeName;
	// Aktuell bearbeiteter Spielername
    private String currentName = "";
	// Namen der 5 möglichen Werte
    public String[] names = { "WE",
                              "ARE", 
                              "CCC", 
                              "DDD", 
                              "EEE" };
	// Punktwerte der 5 gespeicherten Einträge
    public int[] values  = { 0, 0, 0, 0, 0 };
    public int level;
    public boolean enabled = true;

	public static boolean conversationActive = false;
	public static boolean gameFinished = false;
    public static int currentGirlIndex = 0;

    public static Vector girlIndexes = new Vector();

	public GirlSaveData(String storeKey) {
        this.storeName = storeKey;
    	
      // girlIndexes is static, so every instance shares it. Each construction appends another 0-4,
      // so two instances give ten entries until loadGirlIndexes replaces them.
      for(int i =0; i < 5 ;i++)
       girlIndexes.addElement(new Integer(i));
   	}
   	

	public final void save() {
		     
        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;

        try {
            rms = RecordStore.openRecordStore(storeName, true);
            baos = new ByteArrayOutputStream();
            dos  = new DataOutputStream(baos);

            dos.writeInt(level);
			dos.writeBoolean(enabled);
            
            int len = names.length;
            for (int n = 0; n < len; n++) {
                dos.writeUTF(names[n]);
                dos.writeInt(values[n]);
            }
           // Once any record exists, record 1 is overwritten. On an empty store addRecord creates
           // it, and as the store's first record it receives ID 1.
           if(rms.getNumRecords()>0)
			rms.setRecord(1, baos.toByteArray(), 0, baos.size());
			else
			rms.addRecord(baos.toByteArray(), 0, baos.size());
			saveGirlIndexes();
        } catch (Exception e) { System.out.println("Error in writing data "+e); }
          finally {
			try{
				if(rms.getNumRecords() != 0){
					baos.close();
					dos.close();
				}
				rms.closeRecordStore();}
			        	  				catch(Exception e) { System.out.println("Exception while closing record after writing "+e); }
          }
    }
    
    
    
    
    public final void saveGirlIndexes() {
		     
        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;

        try {
            baos = new ByteArrayOutputStream();
            dos  = new DataOutputStream(baos);

            dos.writeInt(currentGirlIndex);
            dos.writeBoolean(conversationActive);
            dos.writeBoolean(gameFinished);
            int len1 = girlIndexes.size();  
            for (int h = 0; h < len1; h++) {
            	 dos.writeInt( ((Integer)(girlIndexes.elementAt(h))).intValue() );
            }	
        	// This only works while rms is open, which save guarantees. Record 2 is overwritten
        	// only when more than one record exists; otherwise it is added after record 1.
        	if(rms.getNumRecords()> 1)
           	
				rms.setRecord(2, baos.toByteArray(), 0, baos.size());
			else
				rms.addRecord(baos.toByteArray(), 0, baos.size());
    	
        } catch (Exception e) { System.out.println("Error in writing data of girl index vector "+e); }
          
        
    }

   // Metode zum Laden der gespeicherten Highscore-Daten
	public final void load() {
 
        ByteArrayInputStream bais = null;
        DataInputStream dis = null;
        byte[] data;
        int n;
        int len;

        try {
          try {
            rms = RecordStore.openRecordStore(storeName, true);
         
		   }catch(RecordStoreNotFoundException r) {
			// Speicher nicht vorhanden: nur noch schließen
			return;
		   }
            // An empty store resets names and values to the defaults and leaves level, enabled and
            // the girlIndexes data untouched.
            if (rms.getNumRecords() == 0) {
				names  = new String[] { "WE",
                                        "ARE", 
                                        "CCC", 
                                        "DDD", 
                                        "EEE" };
				values = new int[] { 0, 0, 0, 0, 0 };
				
			
        }else {
            n = 0;
             data = rms.getRecord(n+1);
           
            bais = new ByteArrayInputStream(data);
            dis  = new DataInputStream(bais);
        
            // Fields are read in exactly the order save writes them, so changing one side without
            // the other shifts every later value.
            level = dis.readInt();
			enabled = dis.readBoolean();
	
            len   = names.length;
            for (int i = 0; i < len; i++) {
                names[i]  = dis.readUTF();
                values[i] = dis.readInt();
            }
         
		
       		loadGirlIndexes();
      }
     } catch (Exception e) { System.out.println("Exception While reading   RMS "+e); }
          finally {
			try{
				if(rms.getNumRecords() != 0){
				bais.close();
				dis.close();
				System.gc();}
             rms.closeRecordStore();
			}
			catch(Exception e) { System.out.println("Error in closing Rms while reading   "+e); }
          }    
    }

    public final void loadGirlIndexes() {
             
        ByteArrayInputStream bais = null;
        DataInputStream dis = null;
        byte[] data;
        int n;
       
       try { 
         
        // A store holding only record 1 resets the list to 0-4 and keeps the three static flags as
        // they are.
        if ( rms.getNumRecords() == 1) {
            girlIndexes.removeAllElements();
         for(int  i =0; i < 5 ;i++)
       
        	 girlIndexes.addElement(new Integer(i));
      
     	    	}     	    	
     else {
            n = 0;
           
            data = rms.getRecord(n+2);
            
             bais = 
                    new ByteArrayInputStream(data);
            dis  = new DataInputStream(bais);
			
			currentGirlIndex  = dis.readInt() ;
            conversationActive = dis.readBoolean();
            gameFinished = dis.readBoolean();   
        
        girlIndexes.removeAllElements();
        
        // The entry count is not stored, so ints are read until the record runs out. A 26-byte
        // record is 6 header bytes plus five 4-byte ints, which gives five entries.
        while(dis.available() != 0 ){
        	girlIndexes.addElement ( new Integer (dis.readInt()) );
        }
        
        	for(int  l =0; l < girlIndexes.size();l++) 
       
        	 System.out.println("indexOfGal "+((Integer)girlIndexes.elementAt(l)));
        	 	
        		
      }
        
               	     	      	
     } catch (Exception e) { System.out.println("Exception While reading  vector from RMS "+e); }
        
    }






	/**
	 * Expects values sorted from highest to lowest and returns the first index whose score is
	 * strictly lower. With {50, 40, 30, 0, 0}, 35 gives 2, 30 gives 3 because ties stay below, and
	 * a result no higher than any score gives -1.
	 */
	public final int findSlot(int result) {		 
        int len = values.length;
        for (int i = 0; i < len; i++) {
            if (result > values[i]) return (i);
        }
    	return (-1);
    }

   
	public final void insertEntry(int index, int result, String name) {        
		 	currentName = name;
       // Verschiebe alle Einträge unterhalb der gewünschten
       // Einfügeposition eine Stelle nach unten
        int len = values.length;
        // Shifting from the end down to index+1 drops the last entry: inserting 35 at 2 into {50,
        // 40, 30, 20, 10} gives {50, 40, 35, 30, 20}. index must be 0-4, so a -1 from findSlot has
        // to be handled before calling.
        for (int i = len - 1; i > index; i--) {
            values[i] = values[i - 1];
            names[i]  = names[i - 1];
        }

        // Füge neuen Eintrag an Position index ein
        values[index] = result;
        names[index]  = currentName;

        save();	   	
    }

}
