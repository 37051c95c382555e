/*
 * Serializable bean for one category, holding an id, name, bit flag, amount and word type that are
 * read and written only through plain getters and setters. The numeric fields start at zero and
 * the name starts at null until a setter assigns them.
 */
package com.ralvarel.english.data;

import java.io.Serializable;

public class CategoryData implements Serializable{

	private int m_id = 0;
	private String category = null;
	private int bit_flag = 0;
	private int amount = 0;
	private int word_type = 0;
	
	public int getAmount() {
		return amount;
	}
	public int getBitFlag() {
		return bit_flag;
	}
	public String getCategory() {
		return category;
	}
	public int getID() {
		return m_id;
	}
	public int getWordType() {
		return word_type;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public void setBitFlag(int bit_flag) {
		this.bit_flag = bit_flag;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public void setID(int m_id) {
		this.m_id = m_id;
	}
	public void setWordType(int word_type) {
		this.word_type = word_type;
	}
}
