/*
 * Wraps a numeric result code and classifies it as valid or as the logged-out signal.
 */
package sv.telefonica.movistarwidget.utils;

public class GenericMessage {
    private int resultCode;

    public int getResultCode() {
        return resultCode;
    }
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
    /**
     * Any negative code is invalid, including -1 from a failed parse and LOGGED_OUT_RESULT_CODE,
     * -1107.
     */
    public boolean isValid() {
        return this.resultCode >= 0;
    }

    public boolean isLoginTimeout() {
        return this.resultCode == MyHelper.LOGGED_OUT_RESULT_CODE;
    }



    /**
     * Null or non-numeric text becomes -1: "12" gives 12, "abc" gives -1.
     */
    public GenericMessage(String resultCodeString) {
        try{
            this.resultCode = Integer.parseInt(resultCodeString);
        }catch (Exception ex){
            this.resultCode = -1;
        }
    }
    public GenericMessage(int resultCode) {
        this.resultCode = resultCode;
    }
}
