// Tap on a wrong question: hands its index to WrongQuesListActivity.WebAppInterface.clickBtn.
function on_wrong_ques_click(index) {
    Android.clickBtn(JSON.stringify({quesIndex: parseInt(index, 10)}));
}
