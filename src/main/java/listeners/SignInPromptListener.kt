package listeners

/**
 * What SignInPromptDialogGlobal reports to its opener: the user chose Apple sign-in (the dialog
 * has closed), or the user is signed in.
 */
interface SignInPromptListener {
    fun onAppleSignIn()

    fun onSignedIn(signedIn: Boolean)
}
