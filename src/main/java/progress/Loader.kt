package progress

/**
 * A signed-in flag that GlobalAppleSignInFragment raises once Apple sign-in has succeeded.
 */
class Loader {
    var loading: Boolean = false
}
