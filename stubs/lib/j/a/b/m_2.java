package j.a.b;

/**
 * Stand-in for the attribution SDK's JSON keys (j.a.b.m_2), not rebuilt.
 */
public enum m_2 {
    Identity("identity");

    public final String a;

    m_2(String key) {
        a = key;
    }
}
