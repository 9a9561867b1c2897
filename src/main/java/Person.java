/*
 * Places and draws one figure in one of nine windows on a BattleScreen, laid out as three rows of
 * three: windows 0-2 near the bottom, 3-5 in the middle and 6-8 at the top, with exact coordinates
 * varying by mission. The window number also indexes the owner's per-window timer, reveal and
 * closing arrays. Each draw call advances the figure's animation. After ten attacking calls it
 * ends the attack, updates the owner's window or vehicle state and the score, and each call draws
 * a cell from the still or shot sprite sheet.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

 public final class Person {
	
   private final BattleScreen owner;
   byte window;  
   /**
    * kind selects the sprite column and, for kinds 0 and 1, the cell width. It also decides what a
    * finished attack does: kinds 2 and 5 add score, and kind 0 sets missionOutcome 4.
    */
   byte kind;
   byte frameCounter;
   byte animCounter;
   boolean attacking;
   int x;
   int y;
   
    public Person(BattleScreen owner,byte window,boolean attacking, byte kind){
     this.owner=owner;
     this.window=window;
     this.attacking=attacking;
     this.kind=kind;
     setPosition(window);
    }
    
     public final void setPosition(byte window) {
    // In every window except 2, a mission value with no matching branch leaves x and y unchanged,
    // which for a new Person is 0, 0.
    switch (window) {
      case(0):
        // When vehicleState is 0 or 2 the figure sits at a fixed spot; otherwise windows 0 and 1
        // follow the vehicle. For example, vehicleX 50, a 40-pixel tank sprite and vehicleMode 1
        // give x = 50 + 13 + 10 = 73.
        if (owner.vehicleState==0 || owner.vehicleState==2){
          if(owner.currentMission==1){
            x = 18;
            y = 194;}
          else if(owner.currentMission>=2)
          	{
          	x = 18;
            y = 198;}
        }else{
          x = owner.vehicleX + ( owner.tank2Sprite.getWidth() / 2 - 7 ) + 10 * owner.vehicleMode; 
          y = owner.vehicleY; }
        break;
      case(1):
        if (owner.vehicleState==0 || owner.vehicleState==2){
          if(owner.currentMission==1){
            x = 102;
            y = 196;}
          else if(owner.currentMission>=2)
          	{
          	x = 102;
            y = 198;}
        }else{
          x = owner.vehicleX + ( owner.tank2Sprite.getWidth() / 2 - 7 ) + 10 * owner.vehicleMode;
          y = owner.vehicleY; }
        break;
      case(2):
      	if(BattleScreen.currentMission>2 && BattleScreen.currentMission!=6 )
      	{
      		 x = 186;
        y = 192;
      	}
       
      	else
      	{
        x = 186;
        y = 194; }
        break;
      case(3):
        if(owner.currentMission==1 || owner.currentMission>=3){
          x = 19;
          y = 102;}
		else if(owner.currentMission==2){
          x = 19;
          y = 98;}
          
          
        
        
        break;
        
        
      case(4):
        if(owner.currentMission==1 || owner.currentMission>=3){
          x = 102;
          y = 102;
          
          }
        else if(owner.currentMission==2){
          x = 102;
          y = 98;
          }
        break;
        
      case(5):
        if(owner.currentMission==1){
          x = 186;
          y = 102;
          
          }
        else if(owner.currentMission==2){
          x = 186;
          y = 98;
          }
        else if(owner.currentMission>=3){
          x = 186;
          y = 102;
          
          }
        break;
        
      case(6):
        if(owner.currentMission==1){
          x = 19;
          y = 11;            
          }
        else if(owner.currentMission==2 || owner.currentMission==3 || owner.currentMission==4 || owner.currentMission==5){
          x = 19;
          y = 13;            
          }
        else if(owner.currentMission==6){
          x = 19;
          y = 14;            
          }
        break;
        
      case(7):
        if(owner.currentMission==1){
          x = 102;
          y = 11;
          
        }
        else if(owner.currentMission==2 || owner.currentMission==3 || owner.currentMission==4 || owner.currentMission==5){
          x = 102;
          y = 13;
          
        }
        else if(owner.currentMission==6){
          x = 102;
          y = 14;
          
        }
        break;
      case(8):
        if(owner.currentMission==1){
          x = 184;
          y = 11;
          
          }
        else if(owner.currentMission==2 || owner.currentMission==3 || owner.currentMission==4  || owner.currentMission==5){
          x = 186;
          y = 13;
          
          }
        else if(owner.currentMission==6){
          x = 186;
          y = 14;
          
          }
        break;
        
    }
  }
  
  
  public final void draw(Graphics g,int spriteWidth,int spriteHeight){
  int spriteSx=0;
  
   try{  
          // animCounter advances in three cases: kind 2 with vehicleState 1, vehicleX at most 7 +
          // 90 * vehicleWindow and the window timer at 25 or more; or a revealed kind 2 or 5 whose
          // timer reaches 10 - 2*(mission-1), which is 10 in mission 1 and 6 in mission 3; or,
          // when overwhelmed, such a figure whose timer reaches 5.
          if (kind == 2 && owner.vehicleState==1 && owner.vehicleX<=7 + 90 * owner.vehicleWindow && owner.personTimers[window]>=25)
		animCounter++;
	  else if ((kind==2 || kind==5) && owner.personTimers[window]>=10-((owner.currentMission -1)*2) && owner.overwhelmed==false && owner.windowRevealed[window]==true)
		animCounter++;
	  else if ((kind==2 || kind==5) && owner.personTimers[window]>=5 && owner.overwhelmed==true && owner.windowRevealed[window]==true)
		animCounter++;
		  
	  	  
     if(attacking){
        // Calls 1 to 9 raise frameCounter to 1-9. The tenth reaches 10, ends the attack, resets
        // the counter to 0 and moves x to 1000, beyond every position setPosition assigns.
        frameCounter++;
         // Animation finished animating at the end of 10 frames...
        if( frameCounter>=10 ){
          frameCounter=0;
          attacking = false;
          x=1000;
          
            
          if (owner.currentMission>=5)
          {if(owner.overwhelmed==false) 
	  owner.rollPending=true;}

          // For windows 0 and 1, an unrevealed window is not closed; instead, if vehicleState is
          // 1, a fresh Random is made and vehicleState becomes 2.
          if(window == 1 || window == 0)
        	{if(owner.windowRevealed[window] == true)
        		owner.windowClosing[window]=true;
        	 else
        	{
        		if (owner.vehicleState == 1)
        		{	
        		owner.rng=null;
          	owner.rng=new Random();
        		 owner.vehicleState=2;
        		 }
        	}
        	}
          else 
          owner.windowClosing[window] = true;
            
            
          animCounter=0;
          owner.windowTimers[window]=0;
           if ((kind==2 || kind==5)    )
           	BattleScreen.score+=10;
           	if ((kind==0 )    )
           	{
           	owner.missionOutcome = 4;
	   owner.setState(6);
	  
                }  
            
        }
        
        // The counter is checked after the increment, so the shot sprite is drawn only on the
        // calls where it is 4, 8 and the final 0, and the last of these is already at x = 1000.
        if( frameCounter % 4 == 0){
          // Load the appropriate sprite...
          if(kind==0)
          {spriteWidth=19;
          spriteSx=0;}
          else if (kind==1)
          {spriteWidth=15;
          spriteSx=19;}
          else if (kind==2)
           
           spriteSx=34;
           
           else if (kind==3)
           spriteSx=55;
           
           else if (kind==4)
           spriteSx=76;
           
            else if (kind==5)
           spriteSx=98;
           
                      
          else
          spriteSx=119;
          
          
          
         
            
          
          // The base cell shows when animCounter is a multiple of 4. Otherwise the cell is offset
          // by 19 for kind 0, 15 for kind 1 and 21 for other kinds, so a counting figure shows one
          // base frame in every four.
          if(animCounter%4==0)
            owner.drawSprite(g , x, owner.shotPersonSprite, x, y, spriteWidth, spriteHeight, spriteSx, 0  ,20 );
          else if(kind==0)
             owner.drawSprite(g , x, owner.shotPersonSprite, x, y, spriteWidth, spriteHeight, spriteSx+19, 0 ,20 );
          else if(kind==1)
             owner.drawSprite(g , x, owner.shotPersonSprite, x, y, spriteWidth, spriteHeight, spriteSx+15, 0 ,20 );
          else 
             owner.drawSprite(g , x, owner.shotPersonSprite, x, y, spriteWidth, spriteHeight, spriteSx+21, 0,20 );
            
        }
            
     }  else {
        // Load appropriate STILL sprite...
        
         if(kind==0)
          {spriteWidth=19;
          spriteSx=0;}
          else if (kind==1)
          {spriteWidth=15;
          spriteSx=19;}
          else if (kind==2)
           
           spriteSx=34;
           
           else if (kind==3)
           spriteSx=55;
           
           else if (kind==4)
           spriteSx=76;
           
            else if (kind==5)
           spriteSx=98;
           
                      
          else
          spriteSx=119;
   
       
       
          // The still sheet offsets the alternate cell by 21 whatever the kind.
          if(animCounter%4==0)
            owner.drawSprite(g , x, owner.personSprite, x, y, spriteWidth, spriteHeight, spriteSx, 0,20  );
          else
            owner.drawSprite(g , x, owner.personSprite, x, y, spriteWidth, spriteHeight, spriteSx+21, 0 ,20);
        }
        
  } catch (Exception e) {
  	
  		// Any exception, such as a window number outside the owner's arrays, skips the rest of
  		// this call and only prints a message.
  		System.out.println("inside draw people ");
  		}
  	}
  	}
