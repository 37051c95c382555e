/*
 * Holds one idiom character entry as three mutable strings (sound, chinese, means), with getters,
 * setters, a field-by-field copy constructor and a readable string form for logging.
 */
package idiom2;

public class IdiomCharacterModel {


    public  String sound,chinese,means;

    public  IdiomCharacterModel(String sound,String chinese,String means){
        this.sound=sound;
        this.chinese=chinese;
        this.means=means;
    }

    public String getChinese() {
        return chinese;
    }

    public String getMeans() {
        return means;
    }

    public String getSound() {
        return sound;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public void setMeans(String means) {
        this.means = means;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    @Override
    public String toString() {
        return "IdiomCharacterModel{" +
                "sound='" + sound + '\'' +
                ", chinese='" + chinese + '\'' +
                ", means='" + means + '\'' +
                '}';
    }

    /**
     * Copies all three fields through the source's getters; since they are Strings and setters
     * replace them, later changes to either object leave the other unchanged. A null source throws
     * NullPointerException.
     */
    public IdiomCharacterModel(IdiomCharacterModel object){
        this.sound=object.getSound();
        this.chinese=object.getChinese();
        this.means=object.getMeans();
    }
}
