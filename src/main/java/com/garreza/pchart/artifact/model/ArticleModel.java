/*
 * Builds article lists from fixed asset entries. The constructor turns the card image into an
 * asset URL, while filePath stays relative to the asset folder. Each getData call returns a new
 * list of new objects.
 */
package com.garreza.pchart.artifact.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An article of the edit tab: its card image, its title and the asset that holds its HTML.
 */
public class ArticleModel implements Serializable {
    private static final String ASSET_BASE = "file:///android_asset/";

    public String title;
    public String img;
    public String filePath;

    public ArticleModel(String title, String img, String filePath) {
        this.title = title;
        this.img = ASSET_BASE + img;
        this.filePath = filePath;
    }

    /**
     * 热门技巧
     */
    public static List<ArticleModel> getData() {
        List<ArticleModel> list = new ArrayList<>();
        list.add(new ArticleModel("三分法构图，照片更耐看", "article/tip1.png", "article/tip1.html"));
        list.add(new ArticleModel("逆光人像这样拍", "article/tip2.png", "article/tip2.html"));
        list.add(new ArticleModel("修图先后顺序", "article/tip3.png", "article/tip3.html"));
        return list;
    }

    /**
     * 美化配方
     */
    public static List<ArticleModel> getData2() {
        List<ArticleModel> list = new ArrayList<>();
        list.add(new ArticleModel("清新日系配方", "article/recipe1.png", "article/recipe1.html"));
        list.add(new ArticleModel("复古胶片配方", "article/recipe2.png", "article/recipe2.html"));
        list.add(new ArticleModel("城市夜景配方", "article/recipe3.png", "article/recipe3.html"));
        return list;
    }
}
