package j.a.b;

/**
 * Stand-in for the attribution SDK's error (j.a.b.f_2), not rebuilt: a message and a code.
 */
public class f_2 {
    public final String message;
    public final int code;

    public f_2(String message, int code) {
        this.message = message;
        this.code = code;
    }
}
