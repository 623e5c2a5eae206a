/*
 * Builds the Compose screen where a user types an email to choose an account, plus a reusable
 * block with a Google sign-in button. SelectAccountLayout only forwards to
 * SelectAccountLayoutImpl, which takes its text, image and visibility flags from the view model
 * and sends background, close, chat, next and redirect presses back to it. Two values are
 * collected from state flows, the close-button visibility and the email text, so a new emission
 * from either recomposes the screen. The keyboard effect at the end passes the view model's show
 * and hide handlers to a shared helper.
 */
package bike.x.ui.layout.authentication

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import bike.x.R
import bike.x.shared.resources.LayoutConstants
import bike.x.shared.viewModels.authentication.SelectAccountViewModel
import bike.x.ui.common.util.Dimens
import bike.x.ui.common.util.EffectShowHideKeyboard
import bike.x.ui.common.util.clickableNoRipple
import bike.x.ui.common.view.AuthNavigationType
import bike.x.ui.common.view.BaseAuthenticationTopBar
import bike.x.ui.common.view.NonElevatedRoundedCard
import bike.x.ui.common.view.OnboardingImage
import bike.x.ui.common.view.PersonalAccountSignInButton
import bike.x.ui.common.view.XBLinkButton
import bike.x.ui.common.view.XBText
import bike.x.ui.common.view.XBTextButton
import bike.x.ui.common.view.XBTextField
import bike.x.ui.common.view.XBTitleText
import com.splendo.kaluga.keyboard.compose.ComposeFocusHandler

/**
 * Public entry point that only passes the view model on, so changes to the screen body belong in
 * SelectAccountLayoutImpl.
 */
@Composable
fun SelectAccountLayout(viewModel: SelectAccountViewModel<ComposeFocusHandler>) = SelectAccountLayoutImpl(
    viewModel = viewModel,
)

@Composable
fun SelectAccountLayoutImpl(viewModel: SelectAccountViewModel<ComposeFocusHandler>) {
    // Collected as Compose state so the top bar recomposes when the flow emits, whereas the chat
    // flag below is passed straight through.
    val closeVisible by viewModel.isCloseButtonVisible.stateFlow.collectAsState()

    // Taps on the background that no child consumes call onBackgroundPressed without a ripple, and
    // the scroll state lets the content scroll when it is taller than the screen.
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())
            .clickableNoRipple { viewModel.onBackgroundPressed() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        BaseAuthenticationTopBar(
            modifier =
                Modifier.padding(
                    top = LayoutConstants.paddingLarge.dp,
                    bottom = LayoutConstants.paddingLarge.dp,
                ),
            navigationType = AuthNavigationType.Close,
            isCloseButtonVisible = closeVisible,
            isChatButtonVisible = viewModel.isChatButtonVisible,
            navigationAction = viewModel::onClosePressed,
            supportChatAction = viewModel::onChatPressed,
        )

        NonElevatedRoundedCard(
            modifier = Modifier.padding(horizontal = LayoutConstants.paddingMedium.dp),
            shape = RoundedCornerShape(LayoutConstants.cornerRadiusLarge.dp),
        ) {
            Column(
                modifier =
                    Modifier.fillMaxWidth()
                        .padding(horizontal = LayoutConstants.paddingMedium.dp)
                        .padding(bottom = LayoutConstants.paddingMedium.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                OnboardingImage(
                    imageLayersResource = viewModel.imageLayers,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                )

                XBTitleText(
                    modifier =
                        Modifier.padding(
                            start = LayoutConstants.paddingMedium.dp,
                            bottom = LayoutConstants.paddingLarge.dp,
                        ),
                    title = viewModel.title,
                )

                XBText(
                    modifier =
                        Modifier.padding(
                            start = LayoutConstants.paddingMedium.dp,
                            bottom = LayoutConstants.paddingMedium.dp,
                        ),
                    text = viewModel.text,
                )

                // The keyboard action calls onNextPressed, the same handler as the button below,
                // but the empty-email check that disables the button does not apply to this path,
                // so the view model receives that press whatever the text is.
                XBTextField(
                    modifier =
                        Modifier.fillMaxWidth()
                            .padding(bottom = LayoutConstants.paddingLarge.dp)
                            .focusRequester(FocusRequester.Default),
                    observable = viewModel.email,
                    hint = viewModel.emailPlaceholder,
                    keyboardType = KeyboardType.Email,
                    keyboardActions =
                        KeyboardActions {
                            viewModel.onNextPressed()
                        },
                )

                // Reads the same observable that the text field writes, so the button's enabled
                // state follows each keystroke: an empty string disables it and "a" enables it.
                val emailText by viewModel.email.stateFlow.collectAsState()

                // The next button is only enabled once an email has been entered
                XBTextButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = viewModel.nextButtonTitle,
                    isEnabled = emailText.isNotEmpty(),
                    onClick = viewModel::onNextPressed,
                )
            }
        }

        // The redirect link is only composed when this flag is true, and clicking it calls
        // onRedirectPressed.
        if (viewModel.isRedirectBtnVisible) {
            XBLinkButton(
                modifier =
                    Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(top = LayoutConstants.paddingMedium.dp),
                title = viewModel.redirectBtnTxt,
                onClick = viewModel::onRedirectPressed,
            )
        }
    }

    // Wires the view model's showKeyboard and hideKeyboard handlers into the shared keyboard
    // effect, outside the scrolling column.
    EffectShowHideKeyboard(
        showKeyboard = viewModel::showKeyboard,
        hideKeyboard = viewModel::hideKeyboard,
    )
}

/**
 * Puts the label centered above a full-width Google sign-in button; the caller's modifier comes
 * first in the chain, so the caller's own sizing and padding apply before the horizontal padding
 * added here.
 */
@Composable
fun MoreSignInOptionLayout(
    modifier: Modifier,
    labelText: String,
    onGooglePressed: () -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = Dimens.extraMedium()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        XBText(text = labelText)

        // The background is set after the top padding in the modifier chain, so the transparent
        // fill covers only the area inside that padding, and the press is forwarded unchanged to
        // onGooglePressed.
        PersonalAccountSignInButton(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(top = Dimens.extraMedium())
                    .background(Color.Transparent),
            iconId = R.drawable.google_sign_in,
            onSignInPressedListener = onGooglePressed,
        )
    }
}
