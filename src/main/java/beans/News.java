/*
 * Holds one news item as ten strings. It is filled either by parsing JSON object text or by
 * reading a Parcel, and it writes itself back to a Parcel so it can pass between Android
 * components. Parcel strings carry no names, so writeToParcel and the Parcel constructor must list
 * the fields in the same order.
 */
package beans;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class News implements Parcelable {

	/**
	 * Keys are read in order and getString throws on a missing key, which the empty catch
	 * swallows, so parsing stops at the first gap. For example, a missing "title" leaves title,
	 * text, description and every later field null, while newsid, image and detailimage stay set.
	 * Malformed JSON leaves all ten fields null.
	 */
	public News(String object) {
		try {
			JSONObject jn = new JSONObject(object);
			setNewsid(jn.getString("newsid"));
			setImage(jn.getString("image"));
			setDetailimage(jn.getString("detailimage"));
			setTitle(jn.getString("title"));
			setText(jn.getString("text"));
			setDescription(jn.getString("description"));
			setWebview(jn.getString("webview"));
			setLink(jn.getString("link"));
			setBannerimage(jn.getString("bannerimage"));
			setShowbanner(jn.getString("showbanner"));
		} catch (Exception e) {
		}
	}

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	/**
	 * Reads the strings in exactly the order writeToParcel writes them. Reordering either side
	 * shifts every later value into the wrong field.
	 */
	public News(Parcel in) {
		setNewsid(in.readString());
		setImage(in.readString());
		setDetailimage(in.readString());
		setTitle(in.readString());
		setText(in.readString());
		setDescription(in.readString());
		setWebview(in.readString());
		setLink(in.readString());
		setBannerimage(in.readString());
		setShowbanner(in.readString());
	}
	
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getDetailimage() {
		return detailimage;
	}

	public void setDetailimage(String detailimage) {
		this.detailimage = detailimage;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getWebview() {
		return webview;
	}

	public void setWebview(String webview) {
		this.webview = webview;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getBannerimage() {
		return bannerimage;
	}

	public void setBannerimage(String bannerimage) {
		this.bannerimage = bannerimage;
	}

	public String getShowbanner() {
		return showbanner;
	}

	public void setShowbanner(String showbanner) {
		this.showbanner = showbanner;
	}

	private String newsid;
	private String image;
	private String detailimage;
	private String title;
	private String text;
	private String description;
	private String webview;// indicates if news should be shown as a webview or
							// not
	private String link;// webview link
	private String bannerimage;// banner for the webview
	private String showbanner;// indicates if banner should be shown or not

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getNewsid());
		dest.writeString(getImage());
		dest.writeString(getDetailimage());
		dest.writeString(getTitle());
		dest.writeString(getText());
		dest.writeString(getDescription());
		dest.writeString(getWebview());
		dest.writeString(getLink());
		dest.writeString(getBannerimage());
		dest.writeString(getShowbanner());
	}

	/**
	 * The Parcelable machinery uses this to rebuild News objects, one at a time through the Parcel
	 * constructor or as an empty array of the requested size.
	 */
	public static final Creator<News> CREATOR = new Creator<News>() {

		@Override
		public News createFromParcel(Parcel source) {
			return new News(source);
		}

		@Override
		public News[] newArray(int size) {
			return new News[size];
		}

	};
}
