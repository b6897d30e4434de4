package viewmodels

import androidx.lifecycle.ViewModel

/**
 * The profile screen's view model. The screen only links to the addresses, notification settings
 * and profile settings screens, so it holds no state.
 */
class ProfileViewModel : ViewModel()
