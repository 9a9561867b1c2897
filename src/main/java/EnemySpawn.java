/*
 * Places and animates one figure at one of nine slots, and turns the end of its attack animation
 * into score, window or fail-state changes on the owning GameScreen. layout maps a slot number
 * plus GameScreen.missionIndex to fixed coordinates, except that slots 0 and 1 ride with the
 * owner's car while its carState is neither 0 nor 2. draw reads the owner's per-slot window timers
 * and flags to advance stepCount, which picks the sprite frame. It also runs the ten-frame attack
 * countdown, after which it hides the figure by moving it to x 1000 and writes back to the owner's
 * windowDown, windowStep, carState, score and state.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * Animates an individual figure shown at a window slot.
 * 
 * <p>Each spawn holds its window slot index and handles both rendering
 * and position resets via {@link #layout(byte)}.</p>
 * 
 */
public final class EnemySpawn
{
    /** Associates spawn with its screen position and entity type. */
    byte index;
    /**
     * Selects the band of the sprite sheet to draw (types 0 to 5 each have their own band; any
     * other value shares one) and the outcome when an attack ends: types 2 and 5 add score, type 0
     * fails the mission.
     */
    byte spriteType;
    byte animStep;   // Current animation frame counter
    /**
     * Only multiples of 4 show the base frame, so values 1 to 3 all show the alternate frame; draw
     * resets this to 0 when an attack ends.
     */
    byte stepCount;  // Counter selecting the alternate sprite frame
    /**
     * True while the ten-frame attack countdown runs; draw clears it when animStep reaches 10.
     */
    boolean attacking;

    /**
     * Set to 1000 when an attack ends, which draws the figure far outside the play area until
     * layout places it again.
     */
    int posX;
    int posY;

    /**
     * GameScreen whose car, window arrays, random source and state this figure reads and
     * overwrites.
     */
    private final GameScreen owner;

    public EnemySpawn(GameScreen owner, byte index, boolean attacking, byte spriteType)
    {
        this.owner      = owner;
        this.index      = index;
        this.attacking  = attacking;
        this.spriteType = spriteType;
        // Places the figure at once, so the first draw already has coordinates; for slots 0 and 1
        // this uses the car's state at construction time.
        layout(index);
    }

    /**
     * Slots form three rows, with y 120 for slots 0 to 2 (123 for slot 2), y 60 for slots 3 to 5
     * and y 4 for slots 6 to 8. Each row has the same three columns, whose x depends on the
     * mission; for example, the first column is x 23 below mission 2, then 37, 31, 33, 29 and 33
     * for missions 2 to 6. A missionIndex above 6 matches no branch, so posX keeps its old value
     * while posY is still set. A slot outside 0 to 8 changes nothing.
     */
    public final void layout(byte slot)
    {
        switch (slot) {
            case 0:
                // Slots 0 and 1 follow the car unless its state is 0 or 2
				if (owner.carState != 0 && owner.carState != 2) {
                    // Centres on the car image, moved left by 7 and right by 10 per owner.carSlot.
                    // For example, a 40-pixel-wide image, carX 50 and carSlot 1 give 50 + 13 + 10
                    // = 73. Slots 0 and 1 use the same formula with the owner's carSlot, so both
                    // land on the same spot while riding.
                    posX = owner.carX + (GameScreen.vehicleImage2.getWidth() / 2 - 7) + owner.carSlot * 10;
                    posY = owner.carY;
					 // Leaving here skips the fixed mission table below, so a riding figure never
					 // gets a slot coordinate.
					 break;}
                    if (GameScreen.missionIndex >= 2) {
                        if (GameScreen.missionIndex == 2) {
                            posX = 37;
                        } else if (GameScreen.missionIndex == 4 || GameScreen.missionIndex == 6) {
                            posX = 33;
                        } else if (GameScreen.missionIndex == 3) {
                            posX = 31;
                        } else if (GameScreen.missionIndex == 5) {
                            posX = 29;
                        }
                        posY = 120;
                    } else {
                        posX = 23;
                        posY = 120;
                    }
                    break;
            

            case 1:
                
				if (owner.carState != 0 && owner.carState != 2) {
                    posX = owner.carX + (GameScreen.vehicleImage2.getWidth() / 2 - 7) + owner.carSlot * 10;
                    posY = owner.carY;
					break;}
				
                    if (GameScreen.missionIndex >= 2) {
                        if (GameScreen.missionIndex == 2) {
                            posX = 91;
                        } else if (GameScreen.missionIndex == 4 || GameScreen.missionIndex == 6) {
                            posX = 87;
                        } else if (GameScreen.missionIndex == 3) {
                            posX = 85;
                        } else if (GameScreen.missionIndex == 5) {
                            posX = 83;
                        }
                        posY = 120;
                    } else {
                        posX = 75;
                        posY = 120;
                    }
                    
                break;

            case 2:
                if (GameScreen.missionIndex >= 2) {
                    if (GameScreen.missionIndex == 2) {
                        posX = 144;
                    } else if (GameScreen.missionIndex == 4 || GameScreen.missionIndex == 6) {
                        posX = 140;
                    } else if (GameScreen.missionIndex == 3) {
                        posX = 138;
                    } else if (GameScreen.missionIndex == 5) {
                        posX = 136;
                    }
                    posY = 123;
                } else {
                    posX = 128;
                    posY = 123;
                }
                break;

            case 3:
                if (GameScreen.missionIndex >= 2) {
                    if (GameScreen.missionIndex == 2) {
                        posX = 37;
                    } else if (GameScreen.missionIndex == 4 || GameScreen.missionIndex == 6) {
                        posX = 33;
                    } else if (GameScreen.missionIndex == 3) {
                        posX = 31;
                    } else if (GameScreen.missionIndex == 5) {
                        posX = 29;
                    }
                    posY = 60;
                } else {
                    posX = 23;
                    posY = 60;
                }
                break;

            case 4:
                if (GameScreen.missionIndex >= 2) {
                    if (GameScreen.missionIndex == 2) {
                        posX = 91;
                    } else if (GameScreen.missionIndex == 4 || GameScreen.missionIndex == 6) {
                        posX = 87;
                    } else if (GameScreen.missionIndex == 3) {
                        posX = 85;
                    } else if (GameScreen.missionIndex == 5) {
                        posX = 83;
                    }
                    posY = 60;
                } else {
                    posX = 75;
                    posY = 60;
                }
                break;

            case 5:
                if (GameScreen.missionIndex >= 2) {
                    if (GameScreen.missionIndex == 2) {
                        posX = 144;
                    } else if (GameScreen.missionIndex == 4 || GameScreen.missionIndex == 6) {
                        posX = 140;
                    } else if (GameScreen.missionIndex == 3) {
                        posX = 138;
                    } else if (GameScreen.missionIndex == 5) {
                        posX = 136;
                    }
                    posY = 60;
                } else {
                    posX = 128;
                    posY = 60;
                }
                break;

            case 6:
                if (GameScreen.missionIndex >= 2) {
                    if (GameScreen.missionIndex == 2) {
                        posX = 37;
                    } else if (GameScreen.missionIndex == 4 || GameScreen.missionIndex == 6) {
                        posX = 33;
                    } else if (GameScreen.missionIndex == 3) {
                        posX = 31;
                    } else if (GameScreen.missionIndex == 5) {
                        posX = 29;
                    }
                    posY = 4;
                } else {
                    posX = 23;
                    posY = 4;
                }
                break;

            case 7:
                if (GameScreen.missionIndex >= 2) {
                    if (GameScreen.missionIndex == 2) {
                        posX = 91;
                    } else if (GameScreen.missionIndex == 4 || GameScreen.missionIndex == 6) {
                        posX = 87;
                    } else if (GameScreen.missionIndex == 3) {
                        posX = 85;
                    } else if (GameScreen.missionIndex == 5) {
                        posX = 83;
                    }
                    posY = 4;
                } else {
                    posX = 75;
                    posY = 4;
                }
                break;

            case 8:
                if (GameScreen.missionIndex >= 2) {
                    if (GameScreen.missionIndex == 2) {
                        posX = 144;
                    } else if (GameScreen.missionIndex == 4 || GameScreen.missionIndex == 6) {
                        posX = 140;
                    } else if (GameScreen.missionIndex == 3) {
                        posX = 138;
                    } else if (GameScreen.missionIndex == 5) {
                        posX = 136;
                    }
                    posY = 4;
                } else {
                    posX = 128;
                    posY = 4;
                }
                break;
        }
    }

    /**
     * Draws the figure and advances its animation.
     *
     * <p>When an attacking figure finishes its ten-frame animation it is hidden
     * (posX = 1000) and its window is released. Types 2 and 5 then add 10 to the
     * score; type 0 sets the fail reason and switches the screen to state 6.</p>
     *
     * 
     */
    public final void draw(Graphics g, int row0, int col0)
    {
        try {

            // At most one branch fires per draw, so stepCount grows by one at most per frame. For
            // type 2 riding the car, the car must be at or left of 7 + 90 * carWindow (97 for
            // window 1) and the slot's timer must be at least 25. Otherwise, an opened window
            // needs the timer at or above 10 - (missionIndex - 1) * 2 (10 in mission 1, 6 in
            // mission 3), or a fixed 5 during the overrun phase.
            if (spriteType == 2 && owner.carState == 1 && owner.carX <= 7 + 90 * owner.carWindow && owner.windowTimer[index] >= 25)
                stepCount++;
            else if ((spriteType == 2 || spriteType == 5) && owner.windowTimer[index] >= 10 - (GameScreen.missionIndex - 1) * 2 && !owner.overrunPhase && owner.windowOpened[index])
                stepCount++;
            else if ((spriteType == 2 || spriteType == 5) && owner.windowTimer[index] >= 5 && owner.overrunPhase && owner.windowOpened[index])
                stepCount++;

            if (attacking) {
                animStep++;
                // The attack ends on the tenth increment; the drawing below still runs in that
                // same call, with animStep back at 0 and posX already 1000.
                if (animStep >= 10) {
                    animStep = 0;
                    attacking = false;
                    posX = 1000;

                    // From mission 5 on, outside the overrun phase, a finished attack asks the
                    // owner for another spawn.
                    if (GameScreen.missionIndex >= 5 && !owner.overrunPhase)
                        owner.spawnPending = true;

                    // For slots 0 and 1 with a closed window, a car in state 1 gets a fresh Random
                    // and moves to state 2, and windowDown is left untouched; every other case
                    // marks this slot's window as going down.
                    if (index == 1 || index == 0) {
                        if (!owner.windowOpened[index]) {
                            if (owner.carState == 1) {
                                owner.random    = null;
                                owner.random    = new Random();
                                owner.carState  = 2;
                            }
                        } else
                            owner.windowDown[index] = true;
                    } else
                        owner.windowDown[index] = true;

                    // Clearing these makes the next appearance start on the base frame with a
                    // fresh window sequence.
                    stepCount = 0;
                    owner.windowStep[index] = 0;

                    if (spriteType == 2 || spriteType == 5)
                        GameScreen.score += 10;
                    else if (spriteType == 0) {
                        // A type-0 figure finishing its attack fails the mission with reason 4 and
                        // switches the owner to state 6.
                        owner.failReason = 4;
                        owner.setState(6);
                    }
                }

                // Drawing only when animStep is 0, 4 or 8 makes the attacking figure blink, using
                // the separate attack sheet.
                if (animStep % 4 == 0) {
                    int bodyStartY;
                    if (spriteType == 0) {
                        // Types 0 and 1 have shorter frames, so they replace the caller's row0
                        // with 12 or 11; all other types keep the row0 passed in.
                        bodyStartY = 0; row0 = 12;
                    } else if (spriteType == 1) {
                        bodyStartY = 12; row0 = 11;
                    } else if (spriteType == 2) {
                        bodyStartY = 23;
                    } else if (spriteType == 3) {
                        bodyStartY = 36;
                    } else if (spriteType == 4) {
                        bodyStartY = 50;
                    } else if (spriteType == 5) {
                        bodyStartY = 63;
                    } else {
                        bodyStartY = 78;
                    }

                    // The alternate frame sits one frame height below the base frame: 12 for type
                    // 0, 11 for type 1 and 13 otherwise.
                    if (stepCount % 4 == 0)
                        owner.drawSprite(g, posX, GameScreen.hudBarImage, posX, posY, row0, col0, bodyStartY, 0, 20);
                    else if (spriteType == 0)
                        owner.drawSprite(g, posX, GameScreen.hudBarImage, posX, posY, row0, col0, bodyStartY + 12, 0, 20);
                    else if (spriteType == 1)
                        owner.drawSprite(g, posX, GameScreen.hudBarImage, posX, posY, row0, col0, bodyStartY + 11, 0, 20);
                    else
                        owner.drawSprite(g, posX, GameScreen.hudBarImage, posX, posY, row0, col0, bodyStartY + 13, 0, 20);
                }
            } else {
                // The idle figure uses the same bands from the other sheet, but its alternate
                // frame is always 13 below the base frame, whatever the type.
                int bodyStartY;
                if (spriteType == 0) {
                    bodyStartY = 0; row0 = 12;
                } else if (spriteType == 1) {
                    bodyStartY = 12; row0 = 11;
                } else if (spriteType == 2) {
                    bodyStartY = 23;
                } else if (spriteType == 3) {
                    bodyStartY = 36;
                } else if (spriteType == 4) {
                    bodyStartY = 50;
                } else if (spriteType == 5) {
                    bodyStartY = 63;
                } else {
                    bodyStartY = 78;
                }

                if (stepCount % 4 == 0)
                    owner.drawSprite(g, posX, GameScreen.rescueImage, posX, posY, row0, col0, bodyStartY, 0, 20);
                else
                    owner.drawSprite(g, posX, GameScreen.rescueImage, posX, posY, row0, col0, bodyStartY + 13, 0, 20);
            }

        } catch (Exception ex) {
            // Any exception from the owner's arrays or drawSprite is printed and ends this draw;
            // changes made before the throw remain.
            System.out.println("inside draw people ");
        }
    }
}
