/*
 * Holds the program's shared assets as static state: textures, sounds and music are each created
 * on first request and cached by name, while load builds the font and the saved data and must run
 * before data or font is read. The saved data wraps one preferences store and writes it to disk
 * after each change.
 */
package com.melvevio.planevsmissile;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Images, sounds, the font and the saved data, each loaded once. The start calls load first.
 */
public class GameAssets {
	public static final Audio audio = new Audio();
	public static Data data;
	public static BitmapFont font;
	private static final ObjectMap<String, TextureRegion> regions = new ObjectMap<String, TextureRegion>();

	public static void load() {
		data = new Data(Gdx.app.getPreferences("planevsmissile"));
		font = new BitmapFont();
	}

	public static TextureRegion getRegion(String name) {
		TextureRegion region = regions.get(name);
		if (region == null) {
			// The name gets .png appended here, while sounds and music use the name as the full
			// file name.
			region = new TextureRegion(new Texture(Gdx.files.internal(name + ".png")));
			regions.put(name, region);
		}
		return region;
	}

	public static class Audio {
		private final ObjectMap<String, Sound> sounds = new ObjectMap<String, Sound>();
		private final ObjectMap<String, Music> music = new ObjectMap<String, Music>();

		public void playSound(String name) {
			Sound sound = sounds.get(name);
			if (sound == null) {
				sound = Gdx.audio.newSound(Gdx.files.internal(name));
				sounds.put(name, sound);
			}
			sound.play();
		}

		public void playMusic(String name) {
			Music track = getMusic(name);
			// Each call resets looping and volume to full, so a volume lowered by setMusicVolume
			// is undone.
			track.setLooping(true);
			track.setVolume(1.0F);
			track.play();
		}

		public void setMusicVolume(String name, float volume) {
			getMusic(name).setVolume(volume);
		}

		private Music getMusic(String name) {
			Music track = music.get(name);
			if (track == null) {
				track = Gdx.audio.newMusic(Gdx.files.internal(name));
				music.put(name, track);
			}
			return track;
		}
	}

	public static class Data {
		private final Preferences preferences;

		Data(Preferences preferences) {
			this.preferences = preferences;
		}

		// keeps only the best score
		public void saveScore(int score) {
			// A missing key reads as 0, so the first save keeps any positive score: 5 is stored, a
			// later 3 is not, and 0 or less never is.
			if (score > preferences.getInteger("bestScore")) {
				preferences.putInteger("bestScore", score);
				preferences.flush();
			}
		}

		public void addStars(int count) {
			preferences.putInteger("stars", preferences.getInteger("stars") + count);
			preferences.flush();
		}

		public int getPlaneType() {
			return preferences.getInteger("planeType");
		}
	}
}
