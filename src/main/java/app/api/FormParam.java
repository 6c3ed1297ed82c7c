/*
 * Name and value pair for one form field. ApiClient.postForm rewrites value in place when it
 * escapes quotes, and toString prints the value without quotes.
 */
package app.api;

public class FormParam {
    public String value;
    public String name;

    public FormParam(String name, String value) {
        this.value = value;
        this.name = name;
    }

    @Override
    public String toString() {
        return "param{" +
                "name='" + name + '\'' +
                ", value=" + value +
                '}';
    }
}
