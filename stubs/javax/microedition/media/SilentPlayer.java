/*
 * Stand-in for the phone's audio player, which these machines don't have: it plays no sound. It keeps the
 * MMAPI states and the media time, ends a song once its length has passed (reckoned from its size at
 * 128 kbit/s), and posts its events to the PlayerListeners from its own thread, as MMAPI does.
 * It is its own VolumeControl.
 */
package javax.microedition.media;

import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.microedition.media.control.VolumeControl;

class SilentPlayer implements Player, VolumeControl
{
	private static final long BYTES_PER_SECOND = 128000 / 8;

	// * One thread delivers the events of every player in order and ends the songs.
	private static final ScheduledExecutorService EVENTS = Executors.newSingleThreadScheduledExecutor(runnable ->
	{
		Thread thread = new Thread(runnable, "player events");
		thread.setDaemon(true);
		return thread;
	});

	private final long duration;
	private final Vector listeners = new Vector();
	private int state = UNREALIZED;
	private long mediaTime = 0;
	private long startedAt;
	private ScheduledFuture endOfMedia;
	private int level = 100;
	private boolean muted = false;

	SilentPlayer(long size)
	{
		duration = size * 1000000 / BYTES_PER_SECOND;
	}

	public synchronized void realize() throws MediaException
	{
		if (state == CLOSED)
		{
			throw new IllegalStateException("Player is closed");
		}
		if (state == UNREALIZED)
		{
			state = REALIZED;
		}
	}

	public synchronized void prefetch() throws MediaException
	{
		realize();
		if (state == REALIZED)
		{
			state = PREFETCHED;
		}
	}

	public synchronized void start() throws MediaException
	{
		prefetch();
		if (state == STARTED)
		{
			return;
		}
		if (mediaTime >= duration)
		{
			mediaTime = 0;
		}
		state = STARTED;
		startedAt = System.currentTimeMillis();
		endOfMedia = EVENTS.schedule(this::endOfMedia, (duration - mediaTime) / 1000, TimeUnit.MILLISECONDS);
		post(PlayerListener.STARTED, Long.valueOf(mediaTime));
	}

	public synchronized void stop()
	{
		if (state == STARTED)
		{
			mediaTime = getMediaTime();
			endOfMedia.cancel(false);
			state = PREFETCHED;
			post(PlayerListener.STOPPED, Long.valueOf(mediaTime));
		}
	}

	private synchronized void endOfMedia()
	{
		if (state == STARTED)
		{
			mediaTime = duration;
			state = PREFETCHED;
			post(PlayerListener.END_OF_MEDIA, Long.valueOf(duration));
		}
	}

	public synchronized void deallocate()
	{
		stop();
		if (state == PREFETCHED)
		{
			state = REALIZED;
		}
	}

	public synchronized void close()
	{
		if (state != CLOSED)
		{
			deallocate();
			state = CLOSED;
			post(PlayerListener.CLOSED, null);
		}
	}

	public synchronized long setMediaTime(long now) throws MediaException
	{
		throw new MediaException("setMediaTime is not supported");
	}

	public synchronized long getMediaTime()
	{
		if (state == STARTED)
		{
			return Math.min(duration, mediaTime + (System.currentTimeMillis() - startedAt) * 1000);
		}
		return mediaTime;
	}

	public synchronized int getState()
	{
		return state;
	}

	public long getDuration()
	{
		return duration;
	}

	public String getContentType()
	{
		return "audio/mpeg";
	}

	/**
	 * This ignores the count, so each song plays once. In MMAPI, setLoopCount(2) plays a song
	 * twice, -1 loops until stopped, and 0 throws IllegalArgumentException.
	 */
	public void setLoopCount(int count)
	{
	}

	public void addPlayerListener(PlayerListener playerListener)
	{
		listeners.addElement(playerListener);
	}

	public void removePlayerListener(PlayerListener playerListener)
	{
		listeners.removeElement(playerListener);
	}

	public Control[] getControls()
	{
		return new Control[] { this };
	}

	public Control getControl(String controlType)
	{
		return controlType.endsWith("VolumeControl") ? this : null;
	}

	public synchronized void setMute(boolean mute)
	{
		muted = mute;
		post(PlayerListener.VOLUME_CHANGED, this);
	}

	public synchronized boolean isMuted()
	{
		return muted;
	}

	public synchronized int setLevel(int level)
	{
		level = Math.max(0, Math.min(100, level));
		// * As MMAPI says: VOLUME_CHANGED comes only when the level changes.
		if (this.level != level)
		{
			this.level = level;
			post(PlayerListener.VOLUME_CHANGED, this);
		}
		return level;
	}

	public synchronized int getLevel()
	{
		return level;
	}

	private void post(final String event, final Object eventData)
	{
		final Object[] targets = new Object[listeners.size()];
		listeners.copyInto(targets);
		EVENTS.execute(() ->
		{
			for (int i = 0; i < targets.length; i++)
			{
				((PlayerListener) targets[i]).playerUpdate(this, event, eventData);
			}
		});
	}
}
