/*
 * Holds a video parsed by Gson, where JSON key "artist" fills artists, and derives an artist line
 * and a thumbnail URL.
 */
package co.torrebex.myanmarmusicnetwork.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Video implements Serializable
{
	public String id,video_link,name_eng,name_mm,description, imageUrl;

	@SerializedName("category")
	public Category  category;

	@SerializedName("artist")
	public List<Artist>  artists;

	public Video(String imagePath)
	{
		imageUrl = imagePath;
	}

	public Video(String title, String imagePath)
	{
		name_mm = title;
		imageUrl = imagePath;
	}

	public String getArtistsString()
	{
		String artistsStr = "";

		int index = 0;

		for (Artist artist: artists)
		{
			artistsStr += (index==0)?"":", ";
			artistsStr += artist.artist_name_eng;

			index++;
		}

		return artistsStr;
	}

	/**
	 * Keeps any existing imageUrl. Otherwise it builds a YouTube thumbnail URL from the extracted
	 * id, or takes the first artist's image when the id is empty.
	 */
	public void makeThumb(){
		String videoId = getYoutubeVideoId();
		if(imageUrl != null){

			return;
		}
		// No video id: use the first artist's image instead of a YouTube thumbnail
		if(videoId == null || videoId.equals("")){
			if(artists.size() > 0){
				imageUrl = artists.get(0).artist_image+"";
			}else{
				imageUrl = "";
			}
		}else{
			imageUrl = "https://img.youtube.com/vi/"+videoId+"/0.jpg";
		}
	}
	/**
	 * Removes the YouTube watch-page prefix or the short-link prefix; any other link is returned
	 * whole.
	 */
	public String getYoutubeVideoId(){
		if(video_link.contains("https://www.youtube.com/watch?v=")){
			return video_link.replace("https://www.youtube.com/watch?v=","");
		}else if(video_link.contains("https://youtu.be/")){
			return video_link.replace("https://youtu.be/", "");
		}else{
			return video_link;
		}

	}
}
