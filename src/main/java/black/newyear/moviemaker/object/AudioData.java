package black.newyear.moviemaker.object;

/**
 * One audio track of the media store, as the music picker lists it. Duration and size are held
 * ready to show.
 */
public class AudioData {

	public String Audioname;
	public String Audiopath;
	String duration;
	String size;
	long albumid;

	public AudioData(String name, String path, String duration, String size, long albumid) {
		Audioname = name;
		Audiopath = path;
		this.duration = duration;
		this.size = size;
		this.albumid = albumid;
	}

	public String getAudioName() {
		return Audioname;
	}

	public String getDuration() {
		return duration;
	}

	public String getSize() {
		return size;
	}

	public long getAlbumid() {
		return albumid;
	}
}
