/* Sets one action or selection flag, gathers the checked rows (Edit, Delete) or the edited rows (Update), and posts the form. */
function mdm(f, flag) {
	var p = flag.substring(0, flag.indexOf('_')), sel = [], upd = [], i, e;
	for (i = 0; i < f.elements.length; i++) {
		e = f.elements[i];
		if (e.className == 'mdm-flag') e.value = '';
		else if (e.className == 'mdm-sel' && e.checked) sel.push(e.value);
		else if (e.className == 'mdm-upd') upd.push(e.id + '<MDM_TS>' + e.value);
	}
	f.elements[p + '_SelectedRows'].value = /_(EditAction|DeleteAction)$/.test(flag) ? sel.join(',') : '';
	f.elements[p + '_UpdatedRows'].value = /_Update$/.test(flag) ? upd.join('<MDM_FS>') : '';
	if (/_DeleteAction$/.test(flag) && sel.length && !confirm('Delete the selected rows?')) return;
	f.elements[flag].value = 'Y';
	f.submit();
}
