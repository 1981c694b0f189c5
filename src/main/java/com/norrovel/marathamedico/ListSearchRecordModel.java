package com.norrovel.marathamedico;

/**
 * One row of the app's lists: a menu entry (name and icon), a doctor (id, name, degree in url and
 * photo file name in image2) or a comment (comment in name, "From:" in url, "To:" in email and
 * "Date:" in image2).
 */
public class ListSearchRecordModel {

	private String id;
	private String name;
	private String url;
	private String email;
	private int image;
	private String image2;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getImage() {
		return image;
	}

	public void setImage(int image) {
		this.image = image;
	}

	public String getImage2() {
		return image2;
	}

	public void setImage2(String image2) {
		this.image2 = image2;
	}
}
