/*
 * Serializable record that links a category id and a word id to an optional WordData, plus its own
 * id, which defaults to 0.
 */
package com.ralvarel.english.data;

import java.io.Serializable;

public class StudyWordData implements Serializable 
{
	private int m_id = 0;
	private int category_id;
	private int word_id;
	
	/**
	 * Null until setWordData is called.
	 */
	private WordData wordData;
	
	public int getCategoryID()
	{
		return category_id;
	}
	
	public int getID()
	{
		return m_id;
	}
	
	public WordData getWordData()
	{
		return wordData;
	}
	
	public int getWordID()
	{
		return word_id;
	}
	
	public void setCategoryID(int _category_id)
	{
		category_id = _category_id;
	}
	
	public void setID (int _id)
	{
		m_id = _id;
	}
	
	public void setWordData(WordData _wordData)
	{
		wordData = _wordData;
	}
	
	public void setWordID (int id)
	{
		word_id = id;
	}
}
