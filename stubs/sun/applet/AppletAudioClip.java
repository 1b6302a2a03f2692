// Replacement for the JDK's removed sun.applet.AppletAudioClip: plays a sound from a URL through
// javax.sound.sampled; any failure (no sound device, missing file, unreachable URL) is ignored.
package sun.applet;

import java.applet.AudioClip;
import java.net.URL;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

public class AppletAudioClip implements AudioClip {
	private URL url;
	private Clip clip;
	private boolean tried;

	public AppletAudioClip(URL url) {
		this.url = url;
	}

	public void play() {
		run(false);
	}

	public void loop() {
		run(true);
	}

	public synchronized void stop() {
		try {
			if (clip != null)
			clip.stop();
		} catch (Throwable e) {
		}
	}

	// opens the clip the first time it is needed, then plays it from the start
	private synchronized void run(boolean loop) {
		try {
			if (!tried) {
				tried = true;
				Clip c = AudioSystem.getClip();
				c.open(AudioSystem.getAudioInputStream(url));
				clip = c;
			}
			if (clip == null)
			return;
			clip.stop();
			clip.setFramePosition(0);
			if (loop)
			clip.loop(Clip.LOOP_CONTINUOUSLY);
			else
			clip.start();
		} catch (Throwable e) {
		}
	}
}
