/*
 * Wraps a success code, message and cache value around an image set that starts non-null.
 */
package com.calbedor.main.club.bean;

public class TopicImageDataResult {

	public int success;
	public String message;
	public int cache;
	public TopicImageEntity ImageEntity = new TopicImageEntity();

}
