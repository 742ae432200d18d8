/*
 * Plain data holder for a named custom mode: an id, a name, a step value and nine numbered slots,
 * each holding a gt, an ht and a color integer. Every field is read and written through its own
 * getter and setter. No method checks these values or links them to one another, and nothing ties
 * step to how many slots are filled, so callers must keep any such rule themselves. The int fields
 * start at 0 until set.
 */
package com.welnelix.tl05.bean;

public class DIYMode {
	/**
	 * Shared constant label that can be used without an instance.
	 */
	public final static String DIYMODE="DIY MODE";
	private int id;
	private String name;
	/**
	 * Stored exactly as given; no range is checked.
	 */
	private int step;
	//1
	private int gt1;
	private int ht1;
	private int color1;
	//2
	private int gt2;
	private int ht2;
	private int color2;
	//3
	private int gt3;
	private int ht3;
	private int color3;
	//4
	private int gt4;
	private int ht4;
	private int color4;
	//5
	private int gt5;
	private int ht5;
	private int color5;
	//6
	private int gt6;
	private int ht6;
	private int color6;
	//7
	private int gt7;
	private int ht7;
	private int color7;
	//8
	private int gt8;
	private int ht8;
	private int color8;
	//9
	private int gt9;
	private int ht9;
	private int color9;
	
	
	
	/**
	 * Each accessor below reads or writes exactly one field and has no other effect.
	 */
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getStep() {
		return step;
	}
	public void setStep(int step) {
		this.step = step;
	}
	/**
	 * Slot 1 accessors; slots 2 to 9 follow the same gt, ht, color pattern.
	 */
	public int getGt1() {
		return gt1;
	}
	public void setGt1(int gt1) {
		this.gt1 = gt1;
	}
	public int getHt1() {
		return ht1;
	}
	public void setHt1(int ht1) {
		this.ht1 = ht1;
	}
	public int getColor1() {
		return color1;
	}
	public void setColor1(int color1) {
		this.color1 = color1;
	}
	public int getGt2() {
		return gt2;
	}
	public void setGt2(int gt2) {
		this.gt2 = gt2;
	}
	public int getHt2() {
		return ht2;
	}
	public void setHt2(int ht2) {
		this.ht2 = ht2;
	}
	public int getColor2() {
		return color2;
	}
	public void setColor2(int color2) {
		this.color2 = color2;
	}
	public int getGt3() {
		return gt3;
	}
	public void setGt3(int gt3) {
		this.gt3 = gt3;
	}
	public int getHt3() {
		return ht3;
	}
	public void setHt3(int ht3) {
		this.ht3 = ht3;
	}
	public int getColor3() {
		return color3;
	}
	public void setColor3(int color3) {
		this.color3 = color3;
	}
	public int getGt4() {
		return gt4;
	}
	public void setGt4(int gt4) {
		this.gt4 = gt4;
	}
	public int getHt4() {
		return ht4;
	}
	public void setHt4(int ht4) {
		this.ht4 = ht4;
	}
	public int getColor4() {
		return color4;
	}
	public void setColor4(int color4) {
		this.color4 = color4;
	}
	public int getGt5() {
		return gt5;
	}
	public void setGt5(int gt5) {
		this.gt5 = gt5;
	}
	public int getHt5() {
		return ht5;
	}
	public void setHt5(int ht5) {
		this.ht5 = ht5;
	}
	public int getColor5() {
		return color5;
	}
	public void setColor5(int color5) {
		this.color5 = color5;
	}
	public int getGt6() {
		return gt6;
	}
	public void setGt6(int gt6) {
		this.gt6 = gt6;
	}
	public int getHt6() {
		return ht6;
	}
	public void setHt6(int ht6) {
		this.ht6 = ht6;
	}
	public int getColor6() {
		return color6;
	}
	public void setColor6(int color6) {
		this.color6 = color6;
	}
	public int getGt7() {
		return gt7;
	}
	public void setGt7(int gt7) {
		this.gt7 = gt7;
	}
	public int getHt7() {
		return ht7;
	}
	public void setHt7(int ht7) {
		this.ht7 = ht7;
	}
	public int getColor7() {
		return color7;
	}
	public void setColor7(int color7) {
		this.color7 = color7;
	}
	public int getGt8() {
		return gt8;
	}
	public void setGt8(int gt8) {
		this.gt8 = gt8;
	}
	public int getHt8() {
		return ht8;
	}
	public void setHt8(int ht8) {
		this.ht8 = ht8;
	}
	public int getColor8() {
		return color8;
	}
	public void setColor8(int color8) {
		this.color8 = color8;
	}
	public int getGt9() {
		return gt9;
	}
	public void setGt9(int gt9) {
		this.gt9 = gt9;
	}
	public int getHt9() {
		return ht9;
	}
	public void setHt9(int ht9) {
		this.ht9 = ht9;
	}
	public int getColor9() {
		return color9;
	}
	public void setColor9(int color9) {
		this.color9 = color9;
	}
	/**
	 * Returns null until setName has been called.
	 */
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	
}
