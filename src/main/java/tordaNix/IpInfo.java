/*
 * Pairs a server address with its ping in milliseconds, where Integer.MAX_VALUE means Utils.ping
 * got no reply within its timeout.
 */
package tordaNix;

final class IpInfo {
    final String ip;
    final int ping;

    IpInfo(String ip, int ping) {
        this.ip = ip;
        this.ping = ping;
    }

    @Override
    public String toString() {
        return ip + " ping " + ping;
    }
}
