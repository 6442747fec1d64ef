/*
 * Pairs a cached string and status code with an expiry time in epoch milliseconds, set when the
 * object is built.
 */
package app.cache;

public class ValueData {
    public String value = null;
    public int code;
    public long expiresAt;

    public ValueData(
            String value,
            int code) {
        this.value = value;
        this.code = code;
        // 默认 24 小时后过期
        this.expiresAt = System.currentTimeMillis() + (1000 * 60 * 60 * 24);
    }

    @Override
    public String toString() {
        return "ValueData{" +
                "value='" + value + '\'' +
                ", code=" + code +
                ", expired=" + expiresAt +
                '}';
    }
}
