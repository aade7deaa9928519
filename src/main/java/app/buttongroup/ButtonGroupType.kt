/*
 * A closed hierarchy of layout kinds for a button group, nested so that a caller can match a whole
 * branch, such as every Horizontal.Vertical case, with one is-check.
 */
package app.buttongroup

internal sealed class ButtonGroupType {
	sealed class Vertical : ButtonGroupType() {
		sealed class VerticalGroup : Vertical() {
			data object Column : VerticalGroup()

			data object Center : VerticalGroup()
		}
	}
	sealed class Horizontal : ButtonGroupType() {
		sealed class Vertical : Horizontal() {
			sealed class HorizontalSize : Vertical() {
				data object Small : HorizontalSize()

				data object Large : HorizontalSize()
			}
			sealed class VerticalSize : Vertical() {
				data object Small : VerticalSize()

				data object Large : VerticalSize()
			}
			data object Center : Vertical()
		}
	}
}
