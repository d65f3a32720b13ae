/*
 * Plain holder of an image and a title, both null until assigned.
 */
package com.garreza.pchart.artifact.model;

public class VideoModel {
    public String img;
    public String title;
}
