package beldetia.marvin.sketch.swing;

/**
 * The user's settings: the aromatization method (1 basic, 2 general, 3 loose).
 */
public class UserSettings {

    private int aromatizeMethod = 1;

    public int getAromatizeMethod() {
        return aromatizeMethod;
    }

    public void setAromatizeMethod(int aromatizeMethod) {
        this.aromatizeMethod = aromatizeMethod;
    }
}
