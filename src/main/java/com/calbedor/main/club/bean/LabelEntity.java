/*
 * Pairs a category id with its display name; a new object holds 0 and null until both setters have
 * run.
 */
package com.calbedor.main.club.bean;

/**
 * 问答分类标签（QuestionCategoryServant 解析）。
 */
public class LabelEntity {
    private int categoryId;
    private String categoryName;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
