package cyrobex.app.services;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import java.io.IOException;

import cyrobex.app.android.DataGraph;

/**
 * Plays the radio stream while it runs. The screens start and stop it; it clears
 * DataGraph.loadingradio once playback has started, has stopped or has failed, so the next tap on
 * a radio toggle is taken.
 */
public class MyService extends Service {

	MediaPlayer player;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		player = new MediaPlayer();
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
				DataGraph.loadingradio = "false";
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				failed();
				return true;
			}
		});
		try {
			player.setDataSource(System.getProperty("radio.stream.url", "http://radio.example/stream"));
			player.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			failed();
		}
	}

	/** The stream could not be played: the radio is marked off and the next tap is taken. */
	private void failed() {
		DataGraph.setRadioStatus(false);
		DataGraph.loadingradio = "false";
		stopSelf();
	}

	@Override
	public void onDestroy() {
		player.release();
		DataGraph.loadingradio = "false";
		super.onDestroy();
	}
}
