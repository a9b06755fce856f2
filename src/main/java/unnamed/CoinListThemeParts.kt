package unnamed

/** The list's colours, named after the palette prop's keys. */
data class ThemePalette(
    @JvmField val text: Int,
    @JvmField val muted: Int,
    @JvmField val border: Int,
    @JvmField val up: Int,
    @JvmField val down: Int,
    @JvmField val flat: Int,
    @JvmField val surface: Int,
    @JvmField val pressed: Int,
    @JvmField val primary: Int,
    @JvmField val onPrimary: Int,
    @JvmField val danger: Int,
    @JvmField val skeleton: Int,
    @JvmField val logoFill: Int,
    @JvmField val swipeIdle: Int,
)

/** The list's texts, named after the strings prop's keys. */
data class ThemeStrings(
    @JvmField val deprecated: String,
    @JvmField val empty: String,
    @JvmField val error: String,
    @JvmField val retry: String,
    @JvmField val buy: String,
    @JvmField val reorder: String,
    @JvmField val watchAdd: String,
    @JvmField val watchRemove: String,
    @JvmField val alert: String,
)

/** The list's text styles, named after the typography prop's keys. */
data class ThemeTypography(
    @JvmField val rank: TypographyStyle,
    @JvmField val title: TypographyStyle,
    @JvmField val subtitle: TypographyStyle,
    @JvmField val price: TypographyStyle,
    @JvmField val secondary: TypographyStyle,
    @JvmField val secondaryAlt: TypographyStyle,
    @JvmField val change: TypographyStyle,
    @JvmField val label: TypographyStyle,
)
