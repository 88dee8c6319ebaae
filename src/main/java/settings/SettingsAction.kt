package settings

/** Settings actions as a callback: kind 2 logs out. */
class SettingsAction(private val vm: SettingsViewModel, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            2 -> vm.logout()
        }
    }
}
