/**
 * Completion routine of the dialogs. A dialog hands its request id and the user's reply (null
 * for Cancel) to the object that opened it, then closes itself.
 */
interface DialogCompletion {

    void dialogComplete(int idNum, Object v);
}
