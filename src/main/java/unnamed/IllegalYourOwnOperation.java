/*
 * Logs a fixed error through Logger; it does not throw or stop the caller.
 */
package unnamed;

public class IllegalYourOwnOperation {

    public static void reportIllegalOperation() {
        Logger.error("Illegal operation - `YourOwn` operations are illegal to perform when using `CopilotConnect` ManageType configuration ");
    }
}
