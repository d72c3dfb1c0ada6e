/*
 * One category row: its title and id, the sub categories shown beneath it, and whether MainAdapter
 * should list them. It starts collapsed, with an empty, non-null sub list.
 */
package com.zenromex.app.myquiz.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One category row of the main list; subModelList fills in when its sub categories arrive.
 */
public class MainModel {
    public String title;
    public String categoryId;
    public List<SubCategoryModel.SubCategory> subModelList = new ArrayList<>();
    public boolean isExpand;

    public MainModel(String title, String categoryId) {
        this.title = title;
        this.categoryId = categoryId;
    }
}
