/*
 * Shows an info page in one of three ways chosen from the fragment arguments: a URL opens in a
 * browser, a given text is shown as the description, or else an info id or order id is passed to
 * PageViewModel to load content. The infoDetails and ordersHelp LiveData observed in
 * onPostInitialize then drive the progress bar and fill the description and the ContactsAdapter
 * list. viewModel is lateinit and binding exists only between onCreateView and onDestroyView, so
 * setupViewModel must run before bindView or onPostInitialize, and both must run while the view
 * exists. A tapped contact becomes a dial, e-mail or browser intent.
 */
package com.dev.pimmer.ui.infoPages.pagesViewer

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import app.binding.FragmentPagePimBinding
import com.dev.pimmer.R
import com.dev.pimmer.core.BaseFragment
import com.dev.pimmer.models.Contact
import com.dev.pimmer.models.InfoDetails
import com.dev.pimmer.models.ToolbarState
import com.dev.pimmer.models.TypeContact
import com.dev.pimmer.models.TypeInfo
import com.dev.pimmer.utils.navigation.NavigationUtil
import com.dev.pimmer.utils.network.Status
import extensions.observeNonNull
import factory.ViewModelFactory

class PageFragment : BaseFragment(R.layout.fragment_page_pim) {
    private var binding: FragmentPagePimBinding? = null
    /**
     * This throws if used before onCreateView or after onDestroyView, when binding is null.
     */
    private val requireBinding get() = binding!!

    private var contactsAdapter: ContactsAdapter? = null
    private lateinit var viewModel: PageViewModel


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPagePimBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing it stops the fragment from holding the destroyed view tree, and requireBinding
        // throws from here on.
        binding = null
    }

    override fun setupViewModel() {
        super.setupViewModel()
        viewModel = ViewModelProviders.of(
            this,
            ViewModelFactory()).get(PageViewModel::class.java)
    }

    override fun bindView(view: View) {
        contactsAdapter = ContactsAdapter { contact ->
            onContactClicked(contact)
        }

        requireBinding.apply {
            // The branches below and the observers in onPostInitialize hide it again.
            progressBar.visibility = View.VISIBLE

            showDetails.visibility = View.GONE
            recyclerView.adapter = contactsAdapter
        }

        if (getInfoTitle() != null) {
            getToolbar().applyState("INFO_TOOLBAR", ToolbarState(
                backPairTitle = Pair(getInfoTitle()!!, getStoreCode() ?: "")
            ))
        }

        // A given URL or text is shown directly, otherwise the content is loaded
        when{
            !getInfoUrl().isNullOrEmpty() ->{
                openUrl(getInfoUrl())
                requireBinding.progressBar.visibility = View.GONE
            }
            !getInfoText().isNullOrEmpty() ->{
                showDescription(getInfoText())
                requireBinding.progressBar.visibility = View.GONE
            }
            else ->{
                // An info id takes priority over an order id, and if both are null nothing is
                // requested.
                if (getInfoId() != null)
                    viewModel.setInfoId(getInfoId()!!)
                else if (getOrderId() != null)
                    viewModel.setOrderId(getOrderId()!!)
            }
        }

        // The toolbar state is applied again with R.string.pim_page_title as the fallback title
        // when there is no title argument, and with an empty store code when getStoreCode returns
        // null.
        getToolbar().applyState(
            "INFO_TOOLBAR",
            ToolbarState(
                backPairTitle = Pair(getInfoTitle() ?: getString(R.string.pim_page_title), getStoreCode() ?: "")
            )
        )
    }

    override fun onPostInitialize() {
        super.onPostInitialize()
        // Only SUCCESS binds data, and ERROR just hides the progress bar and leaves the screen as
        // it was.
        observeNonNull(viewModel.infoDetails){
            when(it.status){
                Status.SUCCESS -> {
                    requireBinding.progressBar.visibility = View.GONE
                    bindDetails(it.data)
                }
                Status.ERROR -> {
                    requireBinding.progressBar.visibility = View.GONE
                }

                Status.LOADING -> requireBinding.progressBar.visibility = View.VISIBLE
                else -> {}
            }
        }
        observeNonNull(viewModel.ordersHelp){
            when(it.status){
                Status.SUCCESS -> {
                    requireBinding.progressBar.visibility = View.GONE
                    // showDescription ignores a null description, and a null contact list is
                    // skipped.
                    showDescription(it.data?.text?.description)
                    it.data?.contacts?.let { contacts ->
                        submitContacts(contacts)
                    }
                }
                Status.ERROR -> {
                    requireBinding.progressBar.visibility = View.GONE
                }
                Status.LOADING -> {
                    requireBinding.progressBar.visibility = View.VISIBLE
                }
                else -> {}
            }
        }
    }

    private fun bindDetails(details: InfoDetails?) = with(requireBinding) {
        // A non-empty pageUrl opens the browser and navigates back, yet the rest of this method
        // still binds the description and contacts.
        openUrl(details?.content?.text?.pageUrl)
        showDescription(details?.content?.text?.description)
        when(details?.type){
            TypeInfo.CONTACTS ->{
                details?.content?.contacts?.let {
                    // An empty list is not submitted and does not make the recycler view visible.
                    if (it.isNotEmpty()){
                        requireBinding.recyclerView.visibility = View.VISIBLE
                        contactsAdapter?.submitList(it)
                    }
                }
            }
            else ->{

            }
        }

        // The divider is shown only between a visible description and a visible contact list
        divider.visibility =
            if (description.visibility != View.VISIBLE || recyclerView.visibility != View.VISIBLE) View.GONE
            else View.VISIBLE
    }

    private fun showDescription(description: String?){
        // The description is never hidden here: a null or empty value leaves the view as it was,
        // so an earlier description stays shown.
        if (!description.isNullOrEmpty()){
            requireBinding.description.visibility = View.VISIBLE
            requireBinding.description.text = description
        }
    }

    private fun onContactClicked(contact: Contact) {
        val uriString: String
        // Every branch either assigns uriString and yields an intent or returns, which lets the
        // val be read after the when. For example, a TEL contact with value 555 gives ACTION_DIAL
        // on tel:555, which opens the dialer without placing the call.
        val intent =  when (contact.typeContact){
            TypeContact.TEL ->{
                uriString = "tel:${contact.valueContact}"
                Intent(Intent.ACTION_DIAL)
            }
            TypeContact.EMAIL ->{
                // The e-mail intent is sent through a chooser titled pim_page_contact_email with a
                // mailto URI, then the method returns because it skips the shared code below.
                val intent = Intent(Intent.ACTION_SENDTO)
                intent.data = Uri.parse("mailto:" + contact.valueContact)
                startActivity(Intent.createChooser(intent, getString(R.string.pim_page_contact_email)))
                return
            }
            TypeContact.URL ->{
                var linkUrl = contact.linkContact
                if (!linkUrl.startsWith("https://") && !linkUrl.startsWith("http://")) {
                    linkUrl = "https://$linkUrl"
                }
                uriString = linkUrl
                Intent(Intent.ACTION_VIEW)
            }
            else -> return
        }
        intent.data = Uri.parse(uriString)
        startActivity(intent)
    }

    private fun submitContacts(list: List<Contact>){
        if (list.isEmpty()) return
        requireBinding.recyclerView.visibility = View.VISIBLE
        contactsAdapter?.submitList(list)
    }

    // Opens the page in a browser over https and leaves this screen
    private fun openUrl(url: String?){
        if (url.isNullOrEmpty()){
            requireBinding.showDetails.visibility = View.GONE
            return
        }
        else {
            var httpsUrl = url

            if (!url.startsWith("https://") && !url.startsWith("http://")){
                httpsUrl = "https://"+url
            }
            else if (url.startsWith("http://")){
                httpsUrl = url.replaceFirst("http://", "https://")
            }
            val browse = Intent(Intent.ACTION_VIEW, Uri.parse(httpsUrl))
            startActivity(browse)
            NavigationUtil.getInstance().navigateBack()
        }
    }

    fun getInfoId(): String? = arguments?.getString("bundle_infoId")

    /**
     * With the two-argument getString, an absent key or a null value gives the empty string rather
     * than null, unlike getInfoId and getInfoTitle.
     */
    fun getInfoText(): String? = arguments?.getString("bundle_infoText", "")

    fun getInfoTitle(): String? = arguments?.getString("bundle_infoTitle")

    fun getInfoUrl(): String? = arguments?.getString("bundle_infoUrl", "")

}
