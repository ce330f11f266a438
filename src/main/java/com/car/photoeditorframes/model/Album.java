/*
 * Groups photos under one bucket name, with a cover id and path; the photo list is created on
 * first access.
 */
package com.car.photoeditorframes.model;

import java.util.Vector;

public final class Album {
    public int coverId;
    public String coverPath;
    public String name;

    private Vector<Photo> photos;

    public final Vector<Photo> getPhotos() {
        if (photos == null) {
            photos = new Vector<>();
        }
        return photos;
    }
}
