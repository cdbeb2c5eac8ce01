/*
 * Plain holder for one list row. One class serves three row kinds (services, what's-new entries
 * and deals), and each screen fills only its own fields; DealsActivity, for example, sets just
 * title and description.
 */
package com.ixdevel.general;

/**
 * One row of a list screen: a service, a what's-new entry or a deal.
 */
public class RowItem {
	/**
	 * All fields are null until set; nothing here gives defaults.
	 */
	private String serviceId, serviceTitle, whatsNewId, whatsnewTitle,
			whatsnewImage, title, description;

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getServiceTitle() {
		return serviceTitle;
	}

	public void setServiceTitle(String serviceTitle) {
		this.serviceTitle = serviceTitle;
	}

	public String getWhatsNewId() {
		return whatsNewId;
	}

	public void setWhatsNewId(String whatsNewId) {
		this.whatsNewId = whatsNewId;
	}

	public String getwhatsnewTitle() {
		return whatsnewTitle;
	}

	public void setwhatsnewTitle(String whatsnewTitle) {
		this.whatsnewTitle = whatsnewTitle;
	}

	public String getwhatsnewImage() {
		return whatsnewImage;
	}

	public void setwhatsnewImage(String whatsnewImage) {
		this.whatsnewImage = whatsnewImage;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
