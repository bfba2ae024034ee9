/*
 * Holds one song parsed from JSON by Gson and derives display and storage values from it. Artists
 * can arrive under two JSON keys, so the derived getters check artists first and artistsList
 * second, then append feats. Storage file names join the profile id from UserAccountHelper with
 * this song's id and Myanmar title.
 */
package co.torrebex.myanmarmusicnetwork.model;

import android.util.Log;

import co.torrebex.myanmarmusicnetwork.util.UserAccountHelper;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Song implements Serializable
{
	/**
	 * File fields start as empty strings, so concatenation and checks see "" rather than null; the
	 * type fields and duration start null.
	 */
	public String  preview_file = "", preview_fileType, full_file = "", full_fileType, full_lowFile = "", full_lowFileType, duration;

	public String id, desc, name_eng, name_mm, album_id, album_image, imageUrl, album_bought;
	public int listId;
	@SerializedName("category")
	public Category  category;
	@SerializedName("sub_menu")
	public SubMenu sub_menu;

	/**
	 * JSON key "artist" fills artists and key "artists" below fills artistsList; the getters
	 * prefer this one.
	 */
	@SerializedName("artist")
	public List<Artist>  artists;

	@SerializedName("feats")
	public List<Artist>  feats;

	@SerializedName("artists")
	public List<Artist>  artistsList;

	@SerializedName("comments")
	public List<Comment>  comments;

	public String 	bought;
	public String 	favourites;

	public int		click_count;
	public boolean	isFavourite = false;

	public Price	prices;

	/**
	 * Plain flags set by callers; isBought() reads the bought string, not this field.
	 */
	public boolean	isBought, isDownloaded;

	public String	forcePath;

	/**
	 * Getters turn missing JSON values into "", so callers can compare them without null checks.
	 */
	public class SubMenu implements Serializable
	{
		private String free;
		private String store;
		private String streaming;

		public String getFree()
		{
			return free == null ? "" : free;
		}

		public String getStore()
		{
			return store == null ? "" : store;
		}

		public String getStreaming()
		{
			return streaming == null ? "" : streaming;
		}

	}

	public Song()
	{

	}

	public Song(String imagePath)
	{
		imageUrl = imagePath;
	}

	public Song(String title, String imagePath)
	{
		name_mm = title;
		imageUrl = imagePath;
	}

	/**
	 * True only when bought is exactly "1"; null or any other value, such as "0", gives false.
	 */
	public boolean isBought()
	{
		if (bought == null)
		{
			return false;
		}

		if (bought.equals("1"))
		{
			return true;
		}

		return false;
	}

	/**
	 * Creates and keeps an empty SubMenu when none was parsed, so callers always get an object
	 * whose getters return "".
	 */
	public SubMenu getSub_menu()
	{
		if (sub_menu != null)
		{
			return sub_menu;
		}

		sub_menu = new SubMenu();

		return sub_menu;
	}

	/**
	 * Prefers album_image, then the first artist's image from artists, or from artistsList only
	 * when artists is null. An empty chosen list gives "".
	 */
	public String getAlbumArt()
	{
		String albumUrl = "";

		if (album_image != null)
		{
			albumUrl += album_image;

			return albumUrl;
		}

		if (artists != null)
		{
			albumUrl += (artists.size() > 0) ? artists.get(0).artist_image : "";

			return albumUrl;
		}
		else if (artistsList != null)
		{
			albumUrl += (artistsList.size() > 0) ? artistsList.get(0).artist_image : "";

			return albumUrl;
		}

		return "";
	}

	/**
	 * Unlike getAlbumArt, an empty artists list falls through to artistsList; returns null when
	 * both are missing or empty.
	 */
	public Artist getArtist()
	{
		if (artists != null && artists.size() >= 1)
		{
			return artists.get(0);
		}else if(artistsList != null && artistsList.size() >= 1){
			return artistsList.get(0);
		}

		return null;
	}

	/**
	 * Joins English names: for example, artists A and B with feat C give "A, B Ft: C".
	 */
	public String getArtistsString()
	{
		String artistsStr = "";

		if (artists != null)
		{
			int index = 0;
			for (Artist artist : artists)
			{
				artistsStr += (index == 0) ? "" : ", ";
				artistsStr += artist.artist_name_eng;

				index++;
			}
		}
		else if (artistsList != null)
		{
			int index = 0;
			for (Artist artist : artistsList)
			{
				artistsStr += (index == 0) ? "" : ", ";
				artistsStr += artist.artist_name_eng;

				index++;
			}
		}

		if (feats != null && feats.size() > 0)
		{
			artistsStr += " Ft: ";

			int index = 0;
			for (Artist artist : feats)
			{
				artistsStr += (index == 0) ? "" : ", ";
				artistsStr += artist.artist_name_eng;

				index++;
			}
		}

		// Concatenating a null artist_name_eng writes the text "null", so any "null" in the result
		// makes the block below rebuild the string from name_en with the same layout.
		Log.i("artistsStrMM", "" + artistsStr);

		// English names missing: fall back to name_en
		if (artistsStr == null
				|| artistsStr.equalsIgnoreCase("")
				|| artistsStr.equalsIgnoreCase("null")
				|| artistsStr.equalsIgnoreCase("null, null")
				|| artistsStr.equalsIgnoreCase("null, null, null")
				|| artistsStr.equalsIgnoreCase("null, null, null, null")
				|| artistsStr.equalsIgnoreCase("null, null, null, null, null")
				|| artistsStr.contains("null"))
		{
			artistsStr = "";

			if (artists != null)
			{
				int index = 0;
				for (Artist artist : artists)
				{
					artistsStr += (index == 0) ? "" : ", ";
					artistsStr += artist.name_en;

					index++;
				}
			}
			else if (artistsList != null)
			{
				int index = 0;
				for (Artist artist : artistsList)
				{
					artistsStr += (index == 0) ? "" : ", ";
					artistsStr += artist.name_en;

					index++;
				}
			}

			if (feats != null && feats.size() > 0)
			{
				artistsStr += " Ft: ";

				int index = 0;
				for (Artist artist : feats)
				{
					artistsStr += (index == 0) ? "" : ", ";
					artistsStr += artist.name_en;

					index++;
				}
			}
		}

		return artistsStr;
	}

	/**
	 * Takes the first artist's id from artists, or from artistsList when artists is null; if the
	 * chosen list is empty or both lists are null, it uses the first feat's id, else "".
	 */
	public String getArtistId(){
		if (artists != null)
		{
			for (Artist artist : artists)
			{
				return artist.id;
			}
		}
		else if (artistsList != null)
		{
			for (Artist artist : artistsList)
			{
				return artist.id;
			}
		}

		if (feats != null && feats.size() > 0)
		{
			for (Artist artist : feats)
			{
				return artist.id;
			}
		}
		return "";
	}

	public String getArtistsStringEng()
	{
		String artistsStr = "";

		if (artists != null)
		{
			int index = 0;
			for (Artist artist : artists)
			{
				artistsStr += (index == 0) ? "" : ", ";
				artistsStr += artist.artist_name_eng;

				index++;
			}
		}
		else if (artistsList != null)
		{
			int index = 0;
			for (Artist artist : artistsList)
			{
				artistsStr += (index == 0) ? "" : ", ";
				artistsStr += artist.artist_name_eng;

				index++;
			}
		}

		if (feats != null && feats.size() > 0)
		{
			artistsStr += " Ft: ";

			int index = 0;
			for (Artist artist : feats)
			{
				artistsStr += (index == 0) ? "" : ", ";
				artistsStr += artist.artist_name_eng;

				index++;
			}
		}

		return artistsStr;
	}

	/**
	 * Converts "m:ss" to seconds: "3:25" gives 3*60+25 = 205. Null or colon-less text gives 0, and
	 * so does a one-part split such as "5:". Non-numeric parts make Integer.parseInt throw
	 * NumberFormatException.
	 */
	public int getSongDuration()
	{
		if (duration == null)
			return 0;
		String songDuration = duration;
		String minutes = "";
		String seconds = "";
		if (songDuration != null && songDuration.contains(":"))
		{
			String[] temp = songDuration.split(":");
			if (temp.length >= 2)
			{
				minutes = temp[0];
				seconds = temp[1];
			}
			else
			{
				minutes = "0";
				seconds = "0";
			}

			return Integer.parseInt(minutes) * 60 + Integer.parseInt(seconds);
		}
		return 0;
	}

	/**
	 * Needs profile data to be present: profile id 7, song id 12 and title X give "/7_12_X.mp3".
	 * getStoragePath builds the same name without the leading slash.
	 */
	public String getFullStoragePath(){
		return "/"+UserAccountHelper.getInstance().getProfileData().id+"_"+id+"_"+name_mm+".mp3";
	}

	public String getStoragePath(){
		return UserAccountHelper.getInstance().getProfileData().id+"_"+id+"_"+name_mm+".mp3";
	}
}
