/*
 * A plain data holder for one saved mode. It keeps the id, background colour, mode, direction and
 * effect name, each with a getter and a setter that does no checks. Numbers start at 0 and the
 * effect starts as null until set.
 */
package com.welnelix.tl05.bean;

/**
 * A saved mode: its background colour, mode, direction and effect name, kept in ModeDB.
 */
public class Mode {
	private int id;
	private int bcolor;
	private int mode;
	private int direction;
	private String effect;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getBcolor() {
		return bcolor;
	}
	public void setBcolor(int bcolor) {
		this.bcolor = bcolor;
	}
	public int getMode() {
		return mode;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}
	public int getDirection() {
		return direction;
	}
	public void setDirection(int direction) {
		this.direction = direction;
	}
	public String getEffect() {
		return effect;
	}
	public void setEffect(String effect) {
		this.effect = effect;
	}
}
