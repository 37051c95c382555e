/*
 * Pairs an item id with a three-state correctness flag, where null, true and false are all
 * distinct values; toString prints both fields for logging.
 */
package com.lantatix.fineadscreensdk.screen.loader.bravolor.model;

public class BravolorCorrectModel {

    public int id = -1;

    /**
     * Boxed so it can stay null until setCorrect or the two-argument constructor gives it a value;
     * getCorrect returns that null as it is.
     */
    public Boolean isCorrect = null;

    public BravolorCorrectModel(BravolorCorrectModel model) {

    }

    public Boolean getCorrect() {
        return isCorrect;
    }

    public int getId() {
        return id;
    }

    public void setCorrect(Boolean correct) {
        isCorrect = correct;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "BravolorCorrectModel{" +
            "id=" + id +
            ", isCorrect=" + isCorrect +
            '}';
    }

    /**
     * The primitive argument is autoboxed, so a model built here never has a null flag.
     */
    public BravolorCorrectModel(int id, boolean isCorrect) {
        this.id = id;
        this.isCorrect = isCorrect;
    }

}
