import org.ixsalio.auth.userauth.client.api.AndroidIDProcess;
import org.ixsalio.auth.userauth.client.api.MoaClientMsgParser;
import org.ixsalio.auth.userauth.client.api.MoaClientRegistLib;

/**
 * A caller's part, no more: checks the local ID record, prints the ID-check request for the app to
 * send, and parses each Base64 server reply given after the ID.
 * Usage: ClientExample ID [BASE64_REPLY ...]
 */
public class ClientExample {

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.out.println("Usage: ClientExample ID [BASE64_REPLY ...]");
            return;
        }
        System.out.println("Local ID record: " + AndroidIDProcess.androidLocalIDExistCheck());
        System.out.println("ID-check request: " + MoaClientRegistLib.IdExistMsgGenProcess(args[0]));
        for (int i = 1; i < args.length; i++) {
            System.out.println("Reply " + args[i] + " -> " + MoaClientMsgParser.MoaClientAuthMsgPacketParser(args[i]));
        }
    }
}
