/*
 * Stand-in for the outside sound library com.asb.j2me.sound, which no registry serves. Written
 * from the game's calls alone: it plays the game's WAV files through javax.microedition.media,
 * honours soundOn and the volume, and stays silent without failing where no audio device exists.
 */
package com.asb.j2me.sound;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class SoundPlayer {
	/** The volume, 1 to 101; levels above 100 play at 100. */
	public int volume;
	public boolean soundOn;
	private final Player[] players;

	/** A sound that cannot be loaded, as where no audio device exists, stays silent. */
	public SoundPlayer(String[] files, String[] types) {
		players = new Player[files.length];
		for (int i = 0; i < files.length; i++) {
			try {
				players[i] = Manager.createPlayer(getClass().getResourceAsStream(files[i]), types[i]);
				players[i].prefetch();
			} catch (Throwable e) {
				players[i] = null;
				System.out.println("No sound for " + files[i] + ": " + e.getMessage());
			}
		}
	}

	public void play(int sound) {
		if (!soundOn || players[sound] == null) return;
		try {
			players[sound].stop();
			players[sound].setMediaTime(0);
			setLevel(players[sound]);
			players[sound].start();
		} catch (Throwable e) {
			System.out.println("No sound: " + e.getMessage());
		}
	}

	/** Called as the sound setting changes: what is playing stops. */
	public void stop() {
		for (int i = 0; i < players.length; i++) {
			try {
				if (players[i] != null) players[i].stop();
			} catch (Throwable e) {
			}
		}
	}

	/** Takes the volume setting into effect on the sounds already loaded. */
	public void applyVolume() {
		for (int i = 0; i < players.length; i++)
			if (players[i] != null) setLevel(players[i]);
	}

	private void setLevel(Player player) {
		VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
		if (control != null) control.setLevel(Math.min(volume, 100));
	}
}
