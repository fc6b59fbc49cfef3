// Shared by the rewards pages: the bridge to AwardWebActivity and small helpers.
var bridge = window.javascriptInterface;

function esc(s) {
    return String(s == null ? '' : s).replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;').replace(/"/g, '&quot;');
}

function day(ms) {
    var d = new Date(Number(ms));
    return isNaN(d.getTime()) ? '' : d.toISOString().substring(0, 10);
}

function list(json) {
    try { return JSON.parse(json) || []; } catch (e) { return []; }
}

function back() {
    bridge.backButtonClicked();
}
