/*
 * Holds one vocabulary or conversation entry: the word, phonetics, comma-separated meanings, an
 * example sentence with its translation, category values, and the learner's memorized and quiz
 * states as public int fields. It is Serializable so an entry can be passed whole. Setters store
 * values unchanged, while some getters reshape the stored text, splitting meanings and stripping
 * slashes from phonetics.
 */
package com.ralvarel.english.data;

import android.text.TextUtils;

import com.lantatix.util.LogUtil;

import java.io.Serializable;

/**
 * 단어 및 예문 번역 정보 저장
 */
public class WordData implements Serializable {

    /**
     * The status groups share numbers (UN_MEMORIZED and INCORRECT are both 0, MEMORIZED and
     * CORRECT both 1), so a value means something only together with the field that holds it.
     */
    public static final int UN_MEMORIZED = 0;// 암기하지 않는 단어
    public static final int MEMORIZED = 1;// 암기한 단어

    public static final int INCORRECT = 0;// 문제에서 틀린 단어
    public static final int CORRECT = 1;// 문제에서 맞은 단어
    public static final int NONE = 3;// 문제를 풀지 않은 단어

    public static final int KNOWN = 4;// 이미 알고 있는 단어

    public static final int ALL = 2;// 전체


    //카테고리 타입
    public static final int TYPE_WORD = 0;//단어장
    public static final int TYPE_CONVERSATION = 1;//회화
    public static final int TYPE_CARD = 2;//snd용카드뉴스


    public int m_id = 0;// 자체 id

    public int memorized = UN_MEMORIZED;// 암기 상태
    public int correct = 0;// 정답 상태
    private int word_type = TYPE_WORD;//카드뉴스의 타입

    private String word;   //선택된 영어단어
    private String phonetics;//발음기호
    private String mean;//뜻
    private String example_org;//예문
    private String example_trans;//예문번역
    private int category;  //카테고리
    private int category_id;  //카테고리ID


    /**
     * 대표 뜻 반환
     *
     * @return
     */
    public String getMeanOne() {
        // Returns the first comma part untrimmed, so "run, dash" gives "run". When the split
        // yields nothing, the trimmed raw text is returned: null or "" give "", and "," gives ",".
        String[] means = getMean();
        if (means == null || means.length == 0) {
            return mean == null ? "" : mean.trim();
        }

        return means[0];
    }

    public void setMean(String mean) {
        this.mean = mean;
    }
    public String getRawMean() {
        return mean;
    }
    public String[] getMean() {
        // Splits on every comma without trimming the parts, so "run, dash" gives "run" and "
        // dash". Null or empty text gives null, not an empty array.
        if (!TextUtils.isEmpty(mean)) {
            return mean.split(",");
        }

        return null;
    }

    public String getExampleOrg() {
        return example_org;
    }

    public void setExampleOrg(String example_org) {
        this.example_org = example_org;
    }

    public String getExampleTrans() {
        return example_trans;
    }

    public void setExampleTrans(String example_trans) {
        this.example_trans = example_trans;
    }


    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getPhonetics() {

        try {
            // Removes every slash, so "/ran/" becomes "ran". Null or empty values are returned
            // unchanged.
            if(!TextUtils.isEmpty(phonetics))
                return phonetics.replaceAll("/","");
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return phonetics;
    }
    public void setPhonetics(String phonetics) {
        this.phonetics = phonetics;
    }
    public int getCategory() {
        return category;
    }
    public void setCategory(int category) {
        this.category = category;
    }

    public int getCategoryID() {

        return category_id;
    }
    public void setCategoryID(int category_id) {
        this.category_id = category_id;
    }



    public int getWordType() {
        return word_type;
    }

    public void setWordType(int word_type) {
        this.word_type =word_type;
    }
}
