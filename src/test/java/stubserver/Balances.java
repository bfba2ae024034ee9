package stubserver;

/** Test-only: raises an account's balance on the stub server, where only a top-up (billing, unpaid here) would. */
public final class Balances {

    private Balances() {
    }

    public static void set(ApiServer server, String userId, int amount) {
        synchronized (server) {
            server.accounts.get(userId).balance = amount;
        }
    }
}
