package bike.x.ui.layout.profile.account

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import bike.x.shared.resources.LayoutConstants
import bike.x.shared.viewModels.account.AccountViewModel
import bike.x.ui.common.util.BackHandler
import bike.x.ui.common.view.AuthNavigationType
import bike.x.ui.common.view.BaseAuthenticationTopBar
import bike.x.ui.common.view.XBLinkButton

/**
 * Main layout for the Account screen.
 * This composable displays user information and allows the user to reset their password
 * or delete their account.
 */
@Composable
internal fun AccountLayout(viewModel: AccountViewModel) {
    // Collect the latest state from the ViewModel's StateFlows. The UI will automatically
    // recompose whenever a new value is emitted.
    val nameLabel by viewModel.nameLabelText.stateFlow.collectAsState()
    val emailLabel by viewModel.emailLabelText.stateFlow.collectAsState()
    val phoneNumberLabel by viewModel.phoneLabelText.stateFlow.collectAsState()
    val accountCreatedLabel by viewModel.accountCreatedLabelText.stateFlow.collectAsState()
    val mostRecentRideLabel by viewModel.mostRecentRideLabelText.stateFlow.collectAsState()
    // Visibility is collected as state so the button can appear or disappear without any other
    // recomposition trigger.
    val isDeleteAccountButtonVisible by viewModel.isDeleteAccountButtonVisible.stateFlow.collectAsState()

    // The lambda navigates back but only if a ride is not in progress.
    BackHandler({ if (!viewModel.isRiding) viewModel.back() })


    // The top bar, then a rounded card displaying user details,
    // then a Column with actions and account information.
    BaseAuthenticationTopBar(
        modifier = Modifier.padding(
            top = LayoutConstants.paddingLarge.dp,
            bottom = LayoutConstants.paddingLarge.dp
        ),
        navigationAction = { viewModel.back() },
        supportChatAction = { viewModel.chat() },
        navigationType = AuthNavigationType.Back,
        isChatButtonVisible = viewModel.isChatButtonVisible
    )
    // This function adds no container around the top bar, the card and the Column, so the caller's
    // parent layout decides how these three siblings are placed.
    AccountRoundedCard(
        title = viewModel.title,
        text = viewModel.text,
        nameLabel = nameLabel,
        emailLabel = emailLabel,
        phoneNumberLabel = phoneNumberLabel,
        buttonColor = Color(viewModel.rowsDetailColor)
    )
    // A separate Column for the interactive buttons and informational labels, providing consistent padding and alignment.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = LayoutConstants.paddingLarge.dp, bottom = LayoutConstants.paddingMedium.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The main action button for resetting the password.
        XBLinkButton(
            title = viewModel.resetPasswordButtonTitle,
            onClick = { viewModel.resetPassword() }
        )

        // Displays non-interactive account information like creation date and last ride.
        AccountInfo(
            accountCreatedLabel = accountCreatedLabel,
            mostRecentRideLabel = mostRecentRideLabel
        )

        // Zero-height spacers; they take part in the SpaceBetween arrangement.
        Spacer(modifier = Modifier.height(0.dp))

        // With the delete button shown, the Column holds five children and so four equal gaps. The
        // two empty slots put three gaps between the account info and the delete button, against
        // one gap between the reset button and the info. Dropping one spacer changes that ratio to
        // 2:1.
        Spacer(modifier = Modifier.height(0.dp))

        // Conditionally display the "Delete Account" button based on the ViewModel's state.
        if (isDeleteAccountButtonVisible) {
            // When this button is hidden, the second spacer becomes the last child and sits at the
            // bottom edge. The four children then share three gaps, so the account info lands
            // about a third of the way down.
            XBLinkButton(
                title = viewModel.deleteButtonText,
                onClick = { viewModel.deleteAccount() }
            )
        }
    }
}
