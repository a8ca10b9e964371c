package unnamed

class HtmlMessage(val htmlContent: String, val redirectElements: List<RedirectElement>?, params: Map<String, String>?) :
  MessageParams(params) {

  /**
   * Check if all links in html content have a matching redirect
   */
  fun hasAllRedirects(): Boolean {
    val urns = Regex("\"cplt:.+?\"").findAll(htmlContent).toList()

    // suppose we do not have any redirect links
    if (urns.isNullOrEmpty()) return false

    val actions = urns.map { it.value.removePrefix("\"cplt://").removeSuffix("\"") }.toSet()
    val redirects = redirectElements?.map { it.redirectId }?.toSet()
    // False when redirectElements is null or any link id lacks a matching redirect.
    return redirects?.containsAll(actions) == true
  }
}
