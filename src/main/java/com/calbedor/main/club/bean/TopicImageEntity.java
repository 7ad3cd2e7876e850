/*
 * Holds an image set's index, type, total and an image list that starts empty, not null.
 */
package com.calbedor.main.club.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集帖封装实体
 */
public class TopicImageEntity {
	public int index;
	public int topicType;
	public int total;
	public List<ImageEntity> imageUrlList = new ArrayList<ImageEntity>();
}
