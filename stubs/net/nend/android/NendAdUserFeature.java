/*
 * Stand-in for the nend ad SDK (net.nend.android), which no registry serves: only the members
 * the project calls. Ad networks are not rebuilt: a video never loads; loadAd reports the
 * failure to the listener.
 */
package net.nend.android;

public class NendAdUserFeature {
    public final int age;
    public final Gender gender;

    private NendAdUserFeature(int age, Gender gender) {
        this.age = age;
        this.gender = gender;
    }

    public enum Gender {MALE, FEMALE}

    public static class Builder {
        private int age;
        private Gender gender;

        public Builder setAge(int age) {
            this.age = age;
            return this;
        }

        public Builder setGender(Gender gender) {
            this.gender = gender;
            return this;
        }

        public NendAdUserFeature build() {
            return new NendAdUserFeature(age, gender);
        }
    }
}
