/*
 * Plain holder of a game's download link, package name and display name.
 */
package com.zs.model;

public class ZSGameInfo {
    public String downUrl;
    public String pkgName;
    public String name;
}
