/*
 * Data holder for one image's file path, bucket name and numeric id.
 */
package com.car.photoeditorframes.model;

public final class Photo {
    public String path;
    public String bucketName;
    public int id;
}
