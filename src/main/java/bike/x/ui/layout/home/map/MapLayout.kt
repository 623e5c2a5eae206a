package bike.x.ui.layout.home.map

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import bike.x.shared.resources.LayoutConstants
import bike.x.shared.viewModels.map.MapViewModel
import java.util.Locale
import kotlin.math.pow

/**
 * A placeholder map (no map SDK): a plain area with the centre's coordinates and each marker as a
 * dot with its title, placed by its distance from the centre at the region's zoom.
 */
@Composable
fun MapLayout(viewModel: MapViewModel) {
    val center by viewModel.center.stateFlow.collectAsState()
    val markers by viewModel.markers.stateFlow.collectAsState()
    // dp per degree at this zoom, as on a 256-unit world map
    val scale = 256 * 2.0.pow(viewModel.region.zoom) / 360
    Box(modifier = Modifier.fillMaxSize().background(Color(0xFFE3EDD5))) {
        Text(
            text = String.format(Locale.ROOT, "%.5f, %.5f", center.latitude, center.longitude),
            modifier = Modifier.align(Alignment.BottomStart).padding(LayoutConstants.paddingSmallMedium.dp),
            color = Color(0xFF5D6B52),
        )
        markers.forEach { marker ->
            val x = (marker.location.longitude - center.longitude) * scale
            val y = (center.latitude - marker.location.latitude) * scale
            Row(
                modifier = Modifier.align(Alignment.Center).offset(x.toFloat().dp, y.toFloat().dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    Modifier.size(14.dp)
                        .background(if (marker.isUser) Color(0xFF1565C0) else Color(0xFFC62828), CircleShape),
                )
                Text(marker.title, modifier = Modifier.padding(start = LayoutConstants.paddingSmall.dp), color = Color(0xFF263238))
            }
        }
    }
}
